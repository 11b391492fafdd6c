package com.landetia.asdp.db;

/**
 * The chosen language, "id" or "en", stored as record id 1.
 */
public class GantiBahasa {

    private int id;
    private String bahasa;

    public GantiBahasa(int id, String bahasa) {
        this.id = id;
        this.bahasa = bahasa;
    }

    public int getId() {
        return id;
    }

    public String getBahasa() {
        return bahasa;
    }
}
