/*
 * Wraps a single club id that Gson reads or writes under the key id_club; the id is kept as a
 * string and is not checked.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClubRegisterSend implements Serializable
{

    @SerializedName("id_club")
    @Expose
    private String idClub;
    private final static long serialVersionUID = 1L;

    public String getIdClub() {
        return idClub;
    }

    public void setIdClub(String idClub) {
        this.idClub = idClub;
    }

}
