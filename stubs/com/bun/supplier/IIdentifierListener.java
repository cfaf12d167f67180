// Stand-in for the MSA OAID SDK (not served here): told whether OAID is supported and given the supplier.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
