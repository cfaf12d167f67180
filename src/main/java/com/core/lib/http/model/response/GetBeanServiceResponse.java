/*
 * Wraps the list of DictPayService plans; GetVipServiceResponse has the same shape.
 */
package com.core.lib.http.model.response;

import com.core.lib.http.model.DictPayService;

import java.util.List;

/**
 * The diamond recharge plans.
 */
public class GetBeanServiceResponse {
    /**
     * Stays null when the reply has no list.
     */
    private List<DictPayService> serviceList;

    public List<DictPayService> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<DictPayService> serviceList) {
        this.serviceList = serviceList;
    }
}
