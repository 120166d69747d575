/*
 * Gson holder for one home banner; every field binds one JSON key and is read or replaced through
 * a plain getter and setter.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One home banner. A null pay_kode_produk marks a plain banner; otherwise it is a paid league.
 */
public class Slider
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Paired with payIDLeague below; the class sets neither from the other, so a response can fill
     * one and leave the other null.
     */
    @SerializedName("pay_kode_produk")
    @Expose
    private String payKodeProduk;
    @SerializedName("pay_id_league")
    @Expose
    private Integer payIDLeague;
    /**
     * An Integer flag, not a boolean: null when absent, so compare with equals or check for null
     * before unboxing.
     */
    @SerializedName("is_paid")
    @Expose
    private Integer isPaid;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayKodeProduk() {
        return payKodeProduk;
    }

    public void setPayKodeProduk(String payKodeProduk) {
        this.payKodeProduk = payKodeProduk;
    }

    public Integer getPayIDLeague() {
        return payIDLeague;
    }

    public void setPayIDLeague(Integer payIDLeague) {
        this.payIDLeague = payIDLeague;
    }

    public Integer getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(Integer isPaid) {
        this.isPaid = isPaid;
    }

}
