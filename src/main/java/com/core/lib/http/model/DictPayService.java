/*
 * Holds one purchasable plan as a Serializable value: id, name, up to four description lines,
 * currency tag, price, bean and day counts, and a recommend marker. It also carries a selected
 * flag. Every accessor stores or returns its field unchanged, so nothing here validates or derives
 * these values.
 */
package com.core.lib.http.model;

import java.io.Serializable;

/**
 * A purchasable plan (VIP days or diamonds) and its price.
 */
public class DictPayService implements Serializable {
    /**
     * Kept fixed so serialized plans still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String serviceId;
    private String serviceName;
    private String serviceDesc;
    private String serviceDescTwo;
    private String serviceDescThree;
    private String serviceDescFour;
    private String currencyTag;
    /**
     * price is a float, so values such as 0.1 are not exact; round or format it before showing or
     * comparing.
     */
    private float price;
    /**
     * beanNumber and dayNumber stay 0 when the data does not set them.
     */
    private int beanNumber;
    private int dayNumber;
    /**
     * isRecommend is an int, so callers compare it with a value rather than testing it as a flag.
     */
    private int isRecommend;
    /**
     * selected starts false and changes only through setSelected.
     */
    private boolean selected;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public String getServiceDescTwo() {
        return serviceDescTwo;
    }

    public void setServiceDescTwo(String serviceDescTwo) {
        this.serviceDescTwo = serviceDescTwo;
    }

    public String getServiceDescThree() {
        return serviceDescThree;
    }

    public void setServiceDescThree(String serviceDescThree) {
        this.serviceDescThree = serviceDescThree;
    }

    public String getServiceDescFour() {
        return serviceDescFour;
    }

    public void setServiceDescFour(String serviceDescFour) {
        this.serviceDescFour = serviceDescFour;
    }

    public String getCurrencyTag() {
        return currencyTag;
    }

    public void setCurrencyTag(String currencyTag) {
        this.currencyTag = currencyTag;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Stores any float, including negative or NaN, without checking.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public int getBeanNumber() {
        return beanNumber;
    }

    public void setBeanNumber(int beanNumber) {
        this.beanNumber = beanNumber;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Marks only this instance; clearing other plans' flags is left to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
