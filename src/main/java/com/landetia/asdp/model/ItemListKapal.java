/*
 * A read-only ship bean with an id, name, description and picture string. Because there are no
 * setters, its fields are set by reflection.
 */
package com.landetia.asdp.model;

/**
 * A ship of the ship list.
 */
public class ItemListKapal {

    private int id;
    private String nama;
    private String deskripsi;
    private String gambar;

    public int getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getGambar() {
        return gambar;
    }
}
