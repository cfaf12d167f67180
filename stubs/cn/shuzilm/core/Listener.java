// Stand-in for shuzilm's device-id SDK (not served here): receives the device id.
package cn.shuzilm.core;

public interface Listener {

    void handler(String id);
}
