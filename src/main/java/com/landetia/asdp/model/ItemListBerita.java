/*
 * A read-only news bean with no setters and no constructor, so its fields are set by reflection,
 * as Gson does. The date stays unparsed text.
 */
package com.landetia.asdp.model;

/**
 * A news item.
 */
public class ItemListBerita {

    private int id;
    private String judul;
    private String tanggal;
    private String gambar;
    private String konten;

    public int getId() {
        return id;
    }

    public String getJudul() {
        return judul;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getGambar() {
        return gambar;
    }

    public String getKonten() {
        return konten;
    }
}
