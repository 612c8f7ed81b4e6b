/*
 * Holds one bidder listing as public fields: image URL, product name, city, price, count and
 * publisher.
 */
package com.velvarix.know.bean;

import java.io.Serializable;

public class BidderBean implements Serializable {
    public String imgUrl;
    public String productName;
    public String city;
    public Integer price;
    public Integer count;
    public String publisher;

    /**
     * Leaves every field null; the six-argument constructor sets them all at once, in declaration
     * order.
     */
    public BidderBean() {
    }

    public BidderBean(String imgUrl, String productName, String city, Integer price, Integer count, String publisher) {
        this.imgUrl = imgUrl;
        this.productName = productName;
        this.city = city;
        this.price = price;
        this.count = count;
        this.publisher = publisher;
    }
}
