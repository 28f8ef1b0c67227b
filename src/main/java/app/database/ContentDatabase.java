/*
 * Locates, versions, deletes and prepares the app's "content.db" SQLite file.
 * prepareContentDatabase picks a source: an existing decrypted copy in the files directory, an
 * encrypted "appimages.png" there, or the bundled asset "androidassets/appimages.png". Both
 * encrypted sources run through decryptStream, which needs Firebase Remote Config's "db_key" to be
 * fetched first and writes intermediate files "contentEncrypted" and "content" into the cache
 * directory. The version helpers open the copy under getDatabasePath, which is a different
 * location from the files-directory copy that prepareContentDatabase produces.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.belteza.common.util.HLApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ContentDatabase {

    public static File getDatabaseFile(String databaseName) {
        return HLApplication.getAppContext().getDatabasePath(databaseName);
    }

    public static void deleteContentDatabase() {
        HLApplication.getAppContext().deleteDatabase("content.db");
    }

    /**
     * A missing file, and the IllegalStateException decryptStream throws for an empty key, are
     * both caught here and only logged, so decryptedFile is left untouched.
     */
    public static void decryptFile(final File encryptedFile, final File decryptedFile) {
        try {
            FileInputStream inputStream = new FileInputStream(encryptedFile);
            decryptStream(inputStream, decryptedFile);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error occured while File Decrypted.");
        }
    }

    /**
     * Reads the whole stream, drops everything up to and including the marker, Base64-decodes the
     * rest, AES/CBC-decrypts it, and passes the plaintext through HLApplication.openZipStream into
     * decryptedFile. Failures after the key check are logged and swallowed, so callers get no
     * signal of success or failure.
     */
    public static void decryptStream(final InputStream encryptedInputStream, final File decryptedFile) {
        String dbKey = FirebaseRemoteConfig.getInstance().getString("db_key");

        // This check sits before the try, so the exception escapes to the caller;
        // prepareContentDatabase's asset branch catches only IOException and lets it through.
        if (TextUtils.isEmpty(dbKey)) {
            throw new IllegalStateException("Examplesoft -> Firebase remote config is not properly initialized");
        }

        try {
            byte[] encryptedData = new byte[encryptedInputStream.available()];
            encryptedInputStream.read(encryptedData);
            encryptedInputStream.close();

            // The Base64 payload follows the marker
            String encryptedString = new String(encryptedData);
            // With the marker at index 10, decoding starts at index 28, because the marker is 18
            // characters long; when the marker is absent, indexOf gives -1 and decoding starts at
            // index 17.
            int pos = encryptedString.indexOf("####HASHIRLABS####");
            encryptedString = encryptedString.substring(pos + "####HASHIRLABS####".length());

            byte[] aes256EncryptedBytes = Base64.decode(encryptedString, Base64.DEFAULT);

            // The decoded ciphertext goes to a fixed cache file and is read back through a
            // CipherInputStream, so each call overwrites the previous intermediate file.
            File aes256EncryptedFile = new File(HLApplication.getAppContext().getCacheDir(), "contentEncrypted");

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(aes256EncryptedFile));
            bos.write(aes256EncryptedBytes);
            bos.close();

            // db_key must have the form "<key>##<hex iv>"; without "##", key[1] throws and the
            // catch below logs it. The key bytes use the platform default charset, and AES only
            // accepts 16, 24 or 32 bytes. The IV must decode to 16 bytes, or init throws.
            String[] key = dbKey.split("##");

            SecretKeySpec secretKeySpec = new SecretKeySpec(key[0].getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] iv = HLApplication.hexToBytes(key[1]);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));

            FileInputStream fileInputStream = new FileInputStream(aes256EncryptedFile);
            BufferedInputStream bis = new BufferedInputStream(new CipherInputStream(fileInputStream, cipher));

            File zipOutputStreamFile = new File(HLApplication.getAppContext().getCacheDir(), "content");

            // The first copy writes the decrypted bytes to cache "content"; the second reads that
            // file back through HLApplication.openZipStream and writes the result to
            // decryptedFile.
            HLApplication.copyStream(bis, new FileOutputStream(zipOutputStreamFile));

            HLApplication.copyStream(HLApplication.openZipStream(new FileInputStream(zipOutputStreamFile)), new FileOutputStream(decryptedFile));

            System.out.println("File Decrypted.");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error occured while File Decrypted.");
        }
    }

    /**
     * When no database exists under getDatabasePath, getDatabaseVersion gives -1, so this is true
     * for any appDbVersion other than -1.
     */
    public static boolean isVersionMismatch(int appDbVersion) {
        return appDbVersion != getContentDatabaseVersion();
    }

    /**
     * Returns -1 when the file is absent; otherwise the database is opened only to read SQLite's
     * user_version and then closed. A file that cannot be opened throws out of here.
     */
    public static int getDatabaseVersion(String databaseName) {
        File contentDatabaseFile = getDatabaseFile(databaseName);
        int databaseVersion = -1;

        if (
                contentDatabaseFile.exists()
        ) {
            // Get the database version from a file that just exists
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(contentDatabaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            databaseVersion = sqLiteDatabase.getVersion();
            sqLiteDatabase.close();
        }

        return databaseVersion;
    }

    /**
     * Removes the decrypted copy that prepareContentDatabase writes, whereas deleteContentDatabase
     * clears the getDatabasePath copy.
     */
    public static void deleteFilesDatabase() {
        File filesDatabaseFile = new File(HLApplication.getAppContext().getFilesDir(), "content.db");
        filesDatabaseFile.delete();
    }

    /**
     * Once the encrypted file is gone, prepareContentDatabase reuses the existing decrypted copy
     * instead of decrypting again.
     */
    public static void deleteAppImages(){
        File appImagesFile = new File(HLApplication.getAppContext().getFilesDir(), "appimages.png");
        appImagesFile.delete();
    }

    public static File getContentDatabaseFile() {
        return getDatabaseFile("content.db");
    }

    public static int getContentDatabaseVersion() {
        return getDatabaseVersion("content.db");
    }

    public static File getFilesDatabaseFile() {
        return new File(HLApplication.getAppContext().getFilesDir(), "content.db");
    }

    /**
     * Decrypts and returns the encrypted content database.
     * Priority will be in the following order (before decryption):
     * <li>App directory</li>
     * <li>Assets</li>
     *
     * @return decrypted content database file from App directory or assets dir
     */
    public static File prepareContentDatabase() {
        Context context = HLApplication.getAppContext();
        File decryptedContentDatabaseFile = new File(context.getFilesDir(), "content.db");
        File encryptedContentDatabaseFile = new File(context.getFilesDir(), "appimages.png");

        // The order matters: a decrypted copy is reused only when no encrypted file remains. An
        // encrypted file in the files directory triggers decryption over the existing copy, and
        // the asset is the last resort.
        if (
                decryptedContentDatabaseFile.exists() && !encryptedContentDatabaseFile.exists()
        ) {
            return decryptedContentDatabaseFile;
        } else if (encryptedContentDatabaseFile.exists()) {
            decryptFile(encryptedContentDatabaseFile, decryptedContentDatabaseFile);
            // The file is returned even if decryption failed, because decryptFile swallows errors,
            // so it may be stale or absent.
            return decryptedContentDatabaseFile;
        } else {
            try {
                decryptStream(
                        context.getAssets().open("androidassets/appimages.png"),
                        decryptedContentDatabaseFile
                );
                return decryptedContentDatabaseFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only when opening the asset throws IOException.
        return null;
    }

    /**
     * Returns if app has bundled images files (from assets dir)
     *
     * @return true if bundled, false otherwise
     */
    public static boolean hasBundledImages() {
        // Checks the same asset path that prepareContentDatabase falls back to.
        return HLApplication.assetExists("androidassets/appimages.png");
    }
}
