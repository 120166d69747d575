/*
 * Gson target for the country list; arrays stays null when the response lacks that key.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The countrys response; the list sits under "arrays".
 */
public class Country
{

    @SerializedName("arrays")
    @Expose
    private List<CountryItem> arrays = null;

    public List<CountryItem> getArrays() {
        return arrays;
    }

    public void setArrays(List<CountryItem> arrays) {
        this.arrays = arrays;
    }

}
