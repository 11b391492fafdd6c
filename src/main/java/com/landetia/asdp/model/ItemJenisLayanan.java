package com.landetia.asdp.model;

/**
 * A service (vehicle class) of the ticket API.
 */
public class ItemJenisLayanan {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
