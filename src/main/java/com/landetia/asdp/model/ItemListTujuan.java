package com.landetia.asdp.model;

/**
 * A destination harbour of the ticket API for the chosen origin.
 */
public class ItemListTujuan {

    private int id;
    private String code;
    private String name;

    public ItemListTujuan(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
