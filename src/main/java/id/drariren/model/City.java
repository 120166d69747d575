/*
 * Gson target for the city list; arrays stays null when the response lacks that key.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The citys response; the list sits under "arrays".
 */
public class City
{

    @SerializedName("arrays")
    @Expose
    private List<CityItem> arrays = null;

    public List<CityItem> getArrays() {
        return arrays;
    }

    public void setArrays(List<CityItem> arrays) {
        this.arrays = arrays;
    }

}
