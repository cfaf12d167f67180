// Stand-in for the MSA OAID SDK (not served here): supplies the device's OAID.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();
}
