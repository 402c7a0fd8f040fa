/*
 * Holds per-device session state for update requests in one process-wide instance backed by a
 * SessionPreferences store. Key material (secret key, sign key, AES IV, seed salt and work key) is
 * read from preferences on first request, generated and saved if it is absent (or, for the keys,
 * shorter than 32 characters), then cached in fields. The secret and sign keys are returned raw or
 * encrypted with a fixed key string through PublicKeyEncryptor and then encoded by ByteCodec.
 * Plain settings (sign param, hcrId, language, backup URL) are committed through the editor and
 * read back with an empty-string default, while the session id lives only in memory.
 */
package com.huawei.updatesdk.service.session;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.updatesdk.sdk.common.crypto.ByteCodec;
import com.huawei.updatesdk.sdk.common.crypto.cipher.AesCipher;
import com.huawei.updatesdk.sdk.common.crypto.cipher.PublicKeyEncryptor;
import com.huawei.updatesdk.sdk.common.crypto.cipher.SecretKeyGenerator;
import com.huawei.updatesdk.sdk.common.log.core.impl.SdkLogger;
import com.huawei.updatesdk.sdk.service.app.AppContextHolder;
import com.huawei.updatesdk.support.crypto.CryptoParams;
import com.huawei.updatesdk.support.storage.SessionPreferences;
import com.huawei.updatesdk.support.storage.SessionPreferencesFactory;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.GeneralSecurityException;

public final class DeviceSession {
    // lock guarding the key fields
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Guards singleton creation and the seed salt, while the key, IV and work-key fields are
     * guarded by EMPTY_BYTES, so two separate monitors are in use.
     */
    private static final Object LOCK = new Object();
    private static DeviceSession instance;
    private String aesIv;
    /**
     * Time in milliseconds of the last key generation or reset. It starts at zero, so the first
     * resetEncryptKey in a process is not throttled.
     */
    private long lastKeyResetTime = 0;
    private SessionPreferences preferences;
    private String secretKey = null;
    private String sessionId;
    private String signSecretKey = null;
    private String workSecretKey = null;

    /**
     * Every preference key used below lives in this one named store.
     */
    private DeviceSession(Context context) {
        this.preferences = SessionPreferencesFactory.create("DeviceSessionUpdateSDK_V1", context);
    }

    /**
     * The first call builds the instance with the context from AppContextHolder, so that holder
     * must already hold a context by then.
     */
    public static DeviceSession getInstance() {
        DeviceSession deviceSession;
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DeviceSession(AppContextHolder.getInstance().getContext());
            }
            deviceSession = instance;
        }
        return deviceSession;
    }

    /**
     * Saves the new key as a secret under the given preference name and returns it. It does not
     * touch the cached fields, so each caller assigns the result itself.
     */
    private String generateKey(String key) {
        String seckeyBytes = SecretKeyGenerator.generate();
        this.preferences.putSecret(key, seckeyBytes);
        return seckeyBytes;
    }

    public void onStatusChanged(int status, String url) {
        // Only status 3 stores the URL as the backup URL; any other status is ignored.
        if (status == 3) {
            setStoreBackupUrl(url);
        }
    }

    public void setSignParam(String signParam) {
        this.preferences.edit().putString("appstore.client.sign.param", signParam).commit();
    }

    private String seedSalt;

    /**
     * The salt is loaded once from preferences, or generated, encoded and saved on first use.
     * Later calls return the cached field without reading the store.
     */
    public String getSeedSalt() {
        String str;
        synchronized (LOCK) {
            if (this.seedSalt == null) {
                this.seedSalt = this.preferences.getString("appstore.seed.salt.param", null);
                if (this.seedSalt == null) {
                    this.seedSalt = ByteCodec.encode(CryptoParams.generateSalt());
                    this.preferences.putString("appstore.seed.salt.param", this.seedSalt);
                }
            }
            str = this.seedSalt;
        }
        return str;
    }

    public void setHcrId(String hcrId) {
        this.preferences.edit().putString("appstore.client.hcrId.param", hcrId).commit();
    }

    public String getSignParam() {
        return this.preferences.getString("appstore.client.sign.param", "");
    }

    public void setLanguage(String language) {
        this.preferences.edit().putString("updatesdk.language.key.param", language).commit();
    }

    public String getHcrId() {
        return this.preferences.getString("appstore.client.hcrId.param", "");
    }

    public void setSessionId(String sessionId) {
        // Not persisted, so after the process restarts it is null until it is set again.
        this.sessionId = sessionId;
    }

    public String getLanguage() {
        return this.preferences.getString("updatesdk.language.key.param", "");
    }

    public void setStoreBackupUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            URL orgUrl = new URL(ServerConfig.Store.getUrl());
            URL newUrl = new URL(url);
            StringBuilder builder = new StringBuilder();
            builder.append(newUrl.getProtocol());
            builder.append("://");
            builder.append(newUrl.getHost());
            int port = newUrl.getPort();
            // getPort returns -1 when the URL has no explicit port, so in that case no ":port" is
            // appended.
            if (port > -1) {
                builder.append(':');
                builder.append(port);
            }
            this.preferences.edit().putString("appstore.client.storeBackupUrl.param", builder.append(orgUrl.getPath()).toString()).commit();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("setStoreUrl error:");
            sb.append(e.toString());
            SdkLogger.error("DeviceSession", sb.toString());
        }
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * On first load, a missing sign key, or one shorter than 32 characters, causes both the sign
     * key and the secret key to be regenerated and saved together, and the reset time to be
     * recorded.
     */
    public String getSignSecretKey() {
        synchronized (EMPTY_BYTES) {
            if (this.signSecretKey == null) {
                this.signSecretKey = this.preferences.getSecret("appstore.sign.secret.key.param", "");
                if (this.signSecretKey == null || this.signSecretKey.length() < 32) {
                    this.signSecretKey = generateKey("appstore.sign.secret.key.param");
                    this.secretKey = generateKey("appstore.secret.key.param");
                    this.lastKeyResetTime = System.currentTimeMillis();
                }
            }
            return this.signSecretKey;
        }
    }

    /**
     * A missing or short secret key is regenerated on its own, and the sign key is not touched.
     */
    public String getSecretKey() {
        synchronized (EMPTY_BYTES) {
            if (this.secretKey == null) {
                this.secretKey = this.preferences.getSecret("appstore.secret.key.param", "");
                if (this.secretKey == null || this.secretKey.length() < 32) {
                    this.secretKey = generateKey("appstore.secret.key.param");
                    this.lastKeyResetTime = System.currentTimeMillis();
                }
            }
            return this.secretKey;
        }
    }

    /**
     * Regenerates both keys, at most once in any 120000 ms window counted from the last generation
     * or reset.
     */
    public void resetEncryptKey() {
        try {
            synchronized (EMPTY_BYTES) {
                long now = System.currentTimeMillis();
                // Example: if keys were generated at time t, a call at t+60000 returns without any
                // change, and a call at t+120000 goes ahead.
                if (now - this.lastKeyResetTime < 120000) {
                    return;
                }
                this.lastKeyResetTime = now;
                this.secretKey = generateKey("appstore.secret.key.param");
                this.signSecretKey = generateKey("appstore.sign.secret.key.param");
            }
        } catch (Exception e) {
            SdkLogger.error("DeviceSession", "resetEncryptKey error: ");
        }
    }

    /**
     * Encrypts the UTF-8 bytes of the sign key with the fixed key string and encodes the result.
     * Any failure is logged and yields null, so callers must handle null. The call may first
     * create and save a key through getSignSecretKey.
     */
    public String getSignEncryptKey2() {
        try {
            return ByteCodec.encode(PublicKeyEncryptor.encrypt(getSignSecretKey().getBytes("UTF-8"), "30820122300D06092A864886F70D0299A824E8F5752C73CFDB34F8F03DDADBDBCE07DEFC7C9B81E89E71425DB994229C311F938121FAB698A4029411EA5184A00DAB3BAA08720D8BD8D83BC12E9D4D6D532B0272D48B280921CD740C1FFB9A725EEE39FD662BB079047C54E882700E40C27D93707825EF9D6A2DAB9281AF936CE71E87F66137C2549187AF659C5BFE05ADC04943B9DCF94E0119FBD98A1569D919E08402B193CCF9FEBC21985F0F9E7BA1FC8D35BE5D1123339EE1D07B7FF8070B7DC14E2A56FAADC310E5CA91518F950619243E3840CE75E7FB7BA5C68487AF0FC5E86DC4C7265C47B1461A7896944B572CD566139C69A47B9CAFF16784A88E15B5AD3CEC9A20774B5A98AF80BFF897F739EEFEA8A07D2330282109F5FE0430FFE5C056D056"));
        } catch (Exception e) {
            SdkLogger.error("DeviceSession", "getSignEncryptKey() ");
            return null;
        }
    }

    /**
     * Works like getSignEncryptKey2 but for the secret key, and it also logs the exception text.
     */
    public String getEncryptKey2() {
        try {
            return ByteCodec.encode(PublicKeyEncryptor.encrypt(getSecretKey().getBytes("UTF-8"), "30820122300D06092A864886F70D0299A824E8F5752C73CFDB34F8F03DDADBDBCE07DEFC7C9B81E89E71425DB994229C311F938121FAB698A4029411EA5184A00DAB3BAA08720D8BD8D83BC12E9D4D6D532B0272D48B280921CD740C1FFB9A725EEE39FD662BB079047C54E882700E40C27D93707825EF9D6A2DAB9281AF936CE71E87F66137C2549187AF659C5BFE05ADC04943B9DCF94E0119FBD98A1569D919E08402B193CCF9FEBC21985F0F9E7BA1FC8D35BE5D1123339EE1D07B7FF8070B7DC14E2A56FAADC310E5CA91518F950619243E3840CE75E7FB7BA5C68487AF0FC5E86DC4C7265C47B1461A7896944B572CD566139C69A47B9CAFF16784A88E15B5AD3CEC9A20774B5A98AF80BFF897F739EEFEA8A07D2330282109F5FE0430FFE5C056D056"));
        } catch (Exception e) {
            SdkLogger.error("DeviceSession", "getEncryptKey() " + e.toString());
            return null;
        }
    }

    /**
     * The IV is generated once and saved, and unlike the keys it has no length check.
     */
    public String getAesIv() {
        String str;
        synchronized (EMPTY_BYTES) {
            if (this.aesIv == null) {
                this.aesIv = this.preferences.getString("appstore.aes.iv.param", null);
                if (this.aesIv == null) {
                    this.aesIv = ByteCodec.encode(CryptoParams.generateIv());
                    this.preferences.putString("appstore.aes.iv.param", this.aesIv);
                }
            }
            str = this.aesIv;
        }
        return str;
    }

    /**
     * The work key is stored AES-encrypted under CryptoParams.getWorkKey() together with its own
     * encoded IV. It is decrypted on first load and regenerated if it is missing or shorter than
     * 32 characters.
     */
    public String getWorkSecretKey() {
        String str;
        synchronized (EMPTY_BYTES) {
            if (this.workSecretKey == null) {
                String seckeyBytes = this.preferences.getString("appstore.work.secret.key.param", null);
                String ivKey = this.preferences.getString("appstore.work.iv.key.param", null);
                // Decryption is tried only when both the ciphertext and the IV are stored.
                if (seckeyBytes != null && ivKey != null) {
                    this.workSecretKey = AesCipher.decrypt(seckeyBytes, CryptoParams.getWorkKey(), ByteCodec.decode(ivKey));
                }
                if (this.workSecretKey == null || this.workSecretKey.length() < 32) {
                    this.workSecretKey = SecretKeyGenerator.generate();
                    // Each regeneration uses a fresh IV, which is saved next to the ciphertext so
                    // that a later load can decrypt it.
                    byte[] iv = CryptoParams.generateIv();
                    try {
                        seckeyBytes = AesCipher.encrypt(this.workSecretKey, CryptoParams.getWorkKey(), iv);
                    } catch (GeneralSecurityException e) {
                        SdkLogger.error("DeviceSession", "getWorkSecretKey AESBaseEncrypt GeneralSecurityException error.");
                    } catch (UnsupportedEncodingException e2) {
                        SdkLogger.error("DeviceSession", "getWorkSecretKey AESBaseEncrypt UnsupportedEncodingException error.");
                    }
                    // Both entries are written after generation, so the next load finds the pair.
                    this.preferences.putString("appstore.work.secret.key.param", seckeyBytes);
                    this.preferences.putString("appstore.work.iv.key.param", ByteCodec.encode(iv));
                }
            }
            str = this.workSecretKey;
        }
        return str;
    }

    public String getStoreBackupUrl() {
        return this.preferences.getString("appstore.client.storeBackupUrl.param", "");
    }
}
