/*
 * A plain bean of the member's profile. RealmController.addLoginModel saves it whole under its id.
 * HubungiKamiActivity reads the name, email, birth place and date, sex and address from it to
 * build the sender data when no edit record exists.
 */
package com.landetia.asdp.db;

/**
 * The logged-in member, as the login answer gives it.
 */
public class User {

    /**
     * This is the key of the stored record. HubungiKamiActivity looks the record up with
     * SessionManager's id.
     */
    private int id;
    private String nama;
    private String jenis_kelamin;
    private String no_hp;
    private String email;
    private String tempat_lahir;
    /**
     * Expected as yyyy-MM-dd text. dataPengirim reformats it for display, and keeps it as given
     * when it does not parse.
     */
    private String tanggal_lahir;
    /**
     * When this is null, dataPengirim shows "-". An empty string is shown as it is.
     */
    private String alamat;
    private String photo;
    private String password;
    private String level_point;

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

    public String getJenis_kelamin() {
        return jenis_kelamin;
    }

    public void setJenis_kelamin(String jenis_kelamin) {
        this.jenis_kelamin = jenis_kelamin;
    }

    public String getNo_hp() {
        return no_hp;
    }

    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTempat_lahir() {
        return tempat_lahir;
    }

    public void setTempat_lahir(String tempat_lahir) {
        this.tempat_lahir = tempat_lahir;
    }

    public String getTanggal_lahir() {
        return tanggal_lahir;
    }

    public void setTanggal_lahir(String tanggal_lahir) {
        this.tanggal_lahir = tanggal_lahir;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLevel_point() {
        return level_point;
    }

    public void setLevel_point(String level_point) {
        this.level_point = level_point;
    }
}
