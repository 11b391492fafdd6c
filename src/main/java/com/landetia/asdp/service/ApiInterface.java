/*
 * Declares the HTTP endpoints as Retrofit methods, with each path resolved against the base URL of
 * the client that built the proxy. Form-encoded POSTs put their @Field values in an
 * application/x-www-form-urlencoded body. GETs carry @Query values in the URL. The two multipart
 * POSTs send their scalars as URL query parameters and only the image as a body part. Most methods
 * return a raw ResponseBody that the caller parses and closes. Only update_versi and ImageSlider
 * are converted by the Gson factory that the clients register.
 */
package com.landetia.asdp.service;

import com.landetia.asdp.model.ResponseVersi;
import com.landetia.asdp.ui.fragment.home.ResBanner;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("tambah_survey_pelanggan")
    Call<ResponseBody> SendSurvey(@Field("nama")String nama,
                                  @Field("telp")String telp,
                                  @Field("tempat_tanggal_lahir")String tempat_tanggal_lahir,
                                  @Field("jenis_kelamin")String jenis_kelamin,
                                  @Field("alamat")String alamat,
                                  @Field("jawaban")String jawaban
    );

    @FormUrlEncoded
    @POST("forgot_password_member")
    Call<ResponseBody> ForgotPassword(@Field("email")String email);

    /**
     * Typed result: Gson maps the JSON body onto ResponseVersi, so a field renamed on the server
     * silently leaves the matching property at its default.
     */
    @GET("vers")
    Call<ResponseVersi> update_versi();

    @GET("info-berita")
    Call<ResponseBody> ListInfodanBerita(@Query("lang")String lang);

    /**
     * Example: ListKapal("id", 10, 20) requests list_kapal?lang=id&limit=10&offset=20. The ints
     * are primitives, so both paging values are always sent.
     */
    @GET("list_kapal")
    Call<ResponseBody> ListKapal(@Query("lang")String lang,
                                 @Query("limit")int limit,
                                 @Query("offset")int offset);

    @GET("list_event")
    Call<ResponseBody> ListEvent();

    @GET("list_kalendar_libur")
    Call<ResponseBody> UpdateListCalendar();

    @GET("list_info")
    Call<ResponseBody> ListInfo(@Query("lang")String lang);

    @GET("list_berita")
    Call<ResponseBody> ListBerita(@Query("keyword")String keyword,
                                  @Query("lang")String lang);

    @GET("harbour")
    Call<ResponseBody> ListLintasanASDP();

    /**
     * The id travels in the URL as id_cab_asal, and an int argument cannot be omitted.
     */
    @GET("list_lintasan")
    Call<ResponseBody> ListLintasanLocal(@Query("id_cab_asal") int idcabasal);

    /**
     * Unlike the GET lookups around it, this one is a form POST, so origin goes in the body rather
     * than the URL.
     */
    @FormUrlEncoded
    @POST("destination")
    Call<ResponseBody> ListTujuanASDP(@Field("origin")int origin);

    @GET("vehicle")
    Call<ResponseBody> ListVehicle();

    /**
     * The int counts are always sent, including zeros, for example total_anak=0. The date string
     * is passed through unchanged, with no format checked here.
     */
    @FormUrlEncoded
    @POST("schedule")
    Call<ResponseBody> CariJadwal(@Field("date")String date,
                                  @Field("origin")int origin,
                                  @Field("destination")int destination,
                                  @Field("service_type")int service_type,
                                  @Field("service")int service,
                                  @Field("total_dewasa")int total_dewasa,
                                  @Field("total_anak")int total_anak
                                  );

    @GET("list_halaman_statis")
    Call<ResponseBody> ListHalamanStatis(@Query("lang")String lang);

    @GET("list_soal_survey")
    Call<ResponseBody> ListSoalSurvey(@Query("lang")String lang);

    /**
     * Bracketed names such as customer[name] and passenger[name][0] are form-encoded as given.
     * Only index 0 exists, so one call carries exactly one passenger's details. The payment field
     * name uses a hyphen, "bank-payment", while KirimPesanan uses "bank_payment".
     */
    @FormUrlEncoded
    @POST("order")
    Call<ResponseBody> Booking(@Field("origin")int origin,
                               @Field("destination")int destination,
                               @Field("service_type")int service_type,
                               @Field("service")int service,
                               @Field("schedule")String schedule,
                               @Field("total_dewasa")int total_dewasa,
                               @Field("total_anak")int total_anak,
                               @Field("total_bayi")int total_bayi,
                               @Field("customer[name]")String customer_name,
                               @Field("customer[phone]")String customer_phone,
                               @Field("customer[email]")String customer_email,
                               @Field("passenger[identity_number][0]")String passenger_identity_number,
                               @Field("passenger[name][0]")String passenger_name,
                               @Field("passenger[gender][0]")int passenger_gender,
                               @Field("passenger[age][0]")int passenger_age,
                               @Field("bank-payment")String payment
    );

    /**
     * Doubles are written with Java's default string form, so -6.2 becomes latitude=-6.2. A null
     * lang or orderby is left out of the URL.
     */
    @GET("list_pelabuhan")
    Call<ResponseBody> ListPelabuhan(@Query("latitude")double latitude,
                                     @Query("longitude")double longitude,
                                     @Query("lang")String lang,
                                     @Query("orderby")String orderby,
                                     @Query("limit")int limit,
                                     @Query("offset")int offset
                                    );

    @GET("list_fasilitas_pelabuhan")
    Call<ResponseBody> ListFasilitasPelabuhan(@Query("id_pelabuhan")int id_pelabuhan);

    /**
     * A null keyword is omitted from the query string. limit and offset are always present.
     */
    @GET("list_wisata")
    Call<ResponseBody> ListWisata(@Query("id_pelabuhan")int id_pelabuhan,
                                  @Query("keyword")String keyword,
                                  @Query("lang")String lang,
                                  @Query("limit")int limit,
                                  @Query("offset")int offset
                                  );

    @GET("list_fasilitas_kapal")
    Call<ResponseBody> ListFasilitasKapal(@Query("id_kapal")int id_kapal);

    @GET("list_kategori_pelayanan")
    Call<ResponseBody> ListKategoriPelayanan(@Query("lang")String lang);

    @GET("list_riwayat_keluhan")
    Call<ResponseBody> ListRiwayatKeluhan(@Query("id_members")int id_members);

    @GET("list_keluhan")
    Call<ResponseBody> ListKeluhan(@Query("id_members")int id_members);

    /**
     * Both ids are primitives and always posted. keterangan is dropped from the body if null.
     */
    @FormUrlEncoded
    @POST("tambah_keluhan_pelanggan")
    Call<ResponseBody> TambahKeluhan(@Field("id_kategori_layanan")int id_kategori_layanan,
                                     @Field("id_members")int id_members,
                                     @Field("keterangan")String keterangan
                                     );

    /**
     * type is a free string passed straight into the URL, with no set of allowed values enforced
     * here.
     */
    @GET("list_history_pemesanan")
    Call<ResponseBody> ListPesananSaya(@Query("id_members")int id_members,
                                       @Query("type")String type
                                        );

    /**
     * Uses flat field names, unlike Booking. All passengers travel in the single passengers
     * string, so the caller must serialise the list into whatever format the server expects.
     * Origin and destination are sent both as ids and as display names.
     */
    @FormUrlEncoded
    @POST("tambah_pemesanan")
    Call<ResponseBody> KirimPesanan(@Field("id_members")int id_members,
                                    @Field("origin")int origin,
                                    @Field("origin_name")String origin_name,
                                    @Field("destination")int destination,
                                    @Field("destination_name")String destination_name,
                                    @Field("service_type")int service_type,
                                    @Field("service")int service,
                                    @Field("schedule")String schedule,
                                    @Field("schedule_name")String schedule_name,
                                    @Field("total_dewasa")int total_dewasa,
                                    @Field("total_anak")int total_anak,
                                    @Field("total_bayi")int total_bayi,
                                    @Field("bank_payment")String bank_payment,
                                    @Field("customer_name")String customer_name,
                                    @Field("customer_phone")String customer_phone,
                                    @Field("customer_email")String customer_email,
                                    @Field("passengers")String passengers
    );

    @GET("list_jenis_layanan")
    Call<ResponseBody> ListJenisLayanan();

    @FormUrlEncoded
    @POST("tambah_kontak")
    Call<ResponseBody> TambahKontak(@Field("nama")String nama,
                                    @Field("telp_email")String telp_email,
                                    @Field("tempat_tgl_lahir")String tempat_tgl_lahir,
                                    @Field("jenis_kelamin")String jenis_kelamin,
                                    @Field("alamat")String alamat,
                                    @Field("pesan")String pesan
                                    );

    /**
     * All eight values, including the password, go in the POST body rather than the URL.
     */
    @FormUrlEncoded
    @POST("register_member")
    Call<ResponseBody> Register(@Field("nama")String nama,
                                @Field("jenis_kelamin")String jenis_kelamin,
                                @Field("no_hp")String no_hp,
                                @Field("email")String email,
                                @Field("password")String password,
                                @Field("tempat_lahir")String tempat_lahir,
                                @Field("tanggal_lahir")String tanggal_lahir,
                                @Field("alamat")String alamat
                                );

    /**
     * regid is sent alongside the credentials. A null regid drops the field from the body.
     */
    @FormUrlEncoded
    @POST("login_member")
    Call<ResponseBody> Login(@Field("email") String email,
                             @Field("password") String password,
                             @Field("regid") String regid
                             );

    /**
     * foto is a plain string field here. Image bytes are sent separately through UploadPhoto.
     */
    @FormUrlEncoded
    @POST("update_profile_member")
    Call<ResponseBody> UpdateProfile(@Field("id") int id,
                                     @Field("nama") String nama,
                                     @Field("jenis_kelamin") String jenis_kelamin,
                                     @Field("no_hp") String no_hp,
                                     @Field("email") String email,
                                     @Field("tempat_lahir") String tempat_lahir,
                                     @Field("tanggal_lahir") String tanggal_lahir,
                                     @Field("alamat") String alamat,
                                     @Field("foto") String foto
    );

    /**
     * Both kode and lang go in the query string, and either is omitted when null.
     */
    @GET("banner")
    Call<ResponseBody> Banner(@Query("kode")String kode,
                              @Query("lang")String lang
    );

    /**
     * id is placed in the URL, not in the multipart body. The caller builds the image Part,
     * including its form-data name and content type.
     */
    @Multipart
    @POST("upload_foto_member")
    Call<ResponseBody> UploadPhoto(@Query("id")int id,
                                   @Part MultipartBody.Part image
    );

    @FormUrlEncoded
    @POST("change_password_member")
    Call<ResponseBody> ChangePassword(@Field("id")int id,
                                      @Field("password")String password
    );

    @GET("overview-point")
    Call<ResponseBody> PointPerjalanan(@Query("id_members")int id_members
    );

    /**
     * Month and year are ints, so a call for March 2024 adds bulan=3&tahun=2024 to the URL.
     */
    @GET("history-point")
    Call<ResponseBody> HistoryPoint(@Query("bulan")int bulan,
                                    @Query("tahun")int tahun,
                                    @Query("id_members")int id_members,
                                    @Query("tipe")String tipe
    );

    /**
     * Six scalar values are URL-encoded into the query string, and only the image travels as a
     * multipart part. Strings with spaces, such as nama, are percent-encoded by Retrofit.
     */
    @Multipart
    @POST("claim_point_tiket")
    Call<ResponseBody> ClaimPointTiket(@Query("id_members")int id_members,
                                       @Query("no_tiket")String no_tiket,
                                       @Query("nama")String nama,
                                       @Query("id_lintasan")int id_lintasan,
                                       @Query("tanggal_berangkat")String tanggal_berangkat,
                                       @Query("jam_berangkat")String jam_berangkat,
                                       @Part MultipartBody.Part image
    );

    /**
     * Typed result: the JSON body is converted to ResBanner by Gson.
     */
    @GET("list_slider")
    Call<ResBanner> ImageSlider();
}
