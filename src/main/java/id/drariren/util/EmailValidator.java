package id.drariren.util;

import java.util.regex.Pattern;

/**
 * EMAIL_ADDRESS matches name@domain.tld; EMAIL_ADDRESS_SUB matches an address whose domain has
 * sub-domains, name@sub.domain.tld.
 */
public class EmailValidator {

    public static final Pattern EMAIL_ADDRESS = Pattern.compile(
            "[a-zA-Z0-9+._%-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}\\.[a-zA-Z]{2,25}");

    public static final Pattern EMAIL_ADDRESS_SUB = Pattern.compile(
            "[a-zA-Z0-9+._%-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,64})+\\.[a-zA-Z]{2,25}");
}
