/*
 * Checks EmailValidator's two patterns, combined as the app uses them: an address is valid if
 * either pattern matches.
 */
package id.drariren.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailValidatorTest {

    private static boolean valid(String email) {
        // The same test RegisterEmailFragment makes: either pattern accepts.
        return EmailValidator.EMAIL_ADDRESS.matcher(email).matches() || EmailValidator.EMAIL_ADDRESS_SUB.matcher(email).matches();
    }

    @Test
    public void acceptsGoodAddressesAndRefusesMalformedOnes() {
        assertTrue(valid("player.one@example.com"));
        assertTrue(valid("fan+cup@mail.example.co.id"));
        // Both patterns must refuse a missing @, an empty or dotless domain, an empty local part,
        // and a space.
        assertFalse(valid("player.example.com"));
        assertFalse(valid("player@"));
        assertFalse(valid("player@example"));
        assertFalse(valid("@example.com"));
        assertFalse(valid("player one@example.com"));
    }
}
