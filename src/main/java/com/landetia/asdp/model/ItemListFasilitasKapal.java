/*
 * A read-only pair of a facility name and a picture string, set by reflection.
 */
package com.landetia.asdp.model;

/**
 * A facility of a ship.
 */
public class ItemListFasilitasKapal {

    private String nama;
    private String gambar;

    public String getNama() {
        return nama;
    }

    public String getGambar() {
        return gambar;
    }
}
