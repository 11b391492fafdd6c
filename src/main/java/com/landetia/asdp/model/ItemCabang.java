package com.landetia.asdp.model;

/**
 * A harbour of the ticket API, as the origin search lists it.
 */
public class ItemCabang {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
