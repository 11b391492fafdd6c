/*
 * Holds the sender's name, email, place and birth date text, sex and address for the contact and
 * survey screens. RealmController stores it as Gson JSON, so these field names become the keys in
 * the stored record.
 */
package com.landetia.asdp.db;

/**
 * Sender data edited for the contact and survey screens, stored as record id 1.
 */
public class EditDataSurvey {

    /**
     * id is the number RealmController appends to the class name as the key. dataPengirim builds
     * an instance without setting it, so that instance's id stays 0.
     */
    private int id;
    private String nama;
    private String email;
    /**
     * One display string for place and birth date, as dataPengirim builds it, e.g. "place, 05
     * March 1990".
     */
    private String ttl;
    private String jenis_kelamin;
    private String alamat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getJenis_kelamin() {
        return jenis_kelamin;
    }

    public void setJenis_kelamin(String jenis_kelamin) {
        this.jenis_kelamin = jenis_kelamin;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }
}
