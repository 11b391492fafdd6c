/*
 * A harbour bean of the ticket API with its code, place, contact and coordinates. It is set only
 * through the constructor. Only the id and the name can be read from outside.
 */
package com.landetia.asdp.model;

/**
 * A harbour of the ticket API, as the origin spinner lists it.
 */
public class ItemLintasanASDP {

    private int id;
    private String code;
    private String name;
    private String city;
    private String province;
    private String address;
    private String phone;
    /**
     * The coordinates stay as strings exactly as given. Nothing here parses them.
     */
    private String latitude;
    private String longitude;

    public ItemLintasanASDP(int id, String code, String name, String city, String province, String address, String phone, String latitude, String longitude) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.city = city;
        this.province = province;
        this.address = address;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
