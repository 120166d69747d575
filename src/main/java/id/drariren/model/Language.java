package id.drariren.model;

/**
 * A language choice of the settings spinner; not from JSON. toString gives the country shown.
 */
public class Language
{

    private String id;
    private String code;
    private String country;
    private boolean checked;

    public Language(String id, String code, String country) {
        this.id = id;
        this.code = code;
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return this.country;
    }

}
