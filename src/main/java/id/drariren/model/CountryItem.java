/*
 * Gson-mapped country with a boxed id and a name. Either field is null when the JSON omits it.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country choice; toString gives the name a plain ArrayAdapter shows.
 */
public class CountryItem
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when the name was absent.
     */
    @Override
    public String toString() {
        return this.name;
    }

}
