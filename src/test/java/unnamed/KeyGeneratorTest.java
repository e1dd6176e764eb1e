package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvotec.model.AccountInfo;

import org.junit.jupiter.api.Test;

class KeyGeneratorTest {

    private static AccountInfo account(String license, String password) {
        AccountInfo account = new AccountInfo();
        account.setLicense(license);
        account.setPassword(password);
        return account;
    }

    @Test
    void accountKeyDependsOnLicenseAndPassword() {
        KeyGenerator generator = InstallPaths.AppConstants.primaryHelper;
        String key = generator.generate(account("LIC-1", "secret1"));
        assertEquals(key, generator.generate(account("LIC-1", "secret1")));
        assertNotEquals(key, generator.generate(account("LIC-1", "secret2")));
        assertNotEquals(key, generator.generate(account("LIC-2", "secret1")));
        assertNotEquals(generator.generate(account("LIC-1", "pässwort")), generator.generate(account("LIC-1", "pässwors")));

        AccountInfo account = account("LIC-1", "secret1");
        assertFalse(account.hasEncryptionKey());
        account.setEncryptionKey(key);
        assertTrue(account.hasEncryptionKey());
    }

    @Test
    void wrongArgumentsThrow() {
        assertThrows(IllegalArgumentException.class, () -> InstallPaths.AppConstants.primaryHelper.generate());
        assertThrows(IllegalArgumentException.class, () -> InstallPaths.AppConstants.primaryHelper.generate("LIC-1"));
        // the machine identifier takes no argument (it reads SCOBKTool.exe's output, not here)
        assertThrows(IllegalArgumentException.class, () -> InstallPaths.AppConstants.platformHelper.generate("C"));
    }
}
