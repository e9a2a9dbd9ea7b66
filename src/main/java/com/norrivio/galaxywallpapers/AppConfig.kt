/*
 * Sets up remote configuration at startup and decrypts two stored values. initRemoteConfig applies
 * bundled defaults, stores the storage provider read from them in SourceSettings, has SecretStore
 * replace ConfigHolder's primary and secondary values with their decrypted text, then starts a
 * fetch-and-activate whose listener reads the provider again. Decryption turns a hex string into
 * bytes and runs a javax.crypto Cipher in decrypt mode, keyed with the bytes of the fixed package
 * name.
 */
package com.norrivio.galaxywallpapers

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import timber.log.Timber

class AppConfig {

    companion object {

        /**
         * Maps the remote string to a WallpaperSource constant by exact name; any exception, such
         * as a name that matches no constant or differs in letter case, yields S3 instead of
         * propagating.
         */
        private fun readStorageProvider(remoteConfig: FirebaseRemoteConfig) =
                try {
            WallpaperSource.valueOf(remoteConfig.getString("storage_provider"))
        } catch (ex: Exception) {
            WallpaperSource.S3
        }

        fun initRemoteConfig() {

            Timber.d("FirebaseRemoteConfig init = ${SourceSettings.companion.getSource()}")

            val remoteConfig = FirebaseRemoteConfig.getInstance()

            remoteConfig
                .setDefaultsAsync(R.xml.remote_config_defaults)

            SourceSettings.companion.setSource(readStorageProvider(remoteConfig))
            Timber.d("FirebaseRemoteConfig value local = ${SourceSettings.companion.getSource()}")

            // restore secrets
            SecretStore.writeSecrets()

            val fetchTask = remoteConfig.fetchAndActivate()

            fetchTask
                .addOnCompleteListener(
                    FetchCompleteListener(remoteConfig))
        }

        /**
         * Runs when fetchAndActivate finishes. Its Boolean result is ignored, so on any successful
         * fetch the provider is read again from the active values; on failure the earlier value
         * stays and only a log line is written.
         */
        private class FetchCompleteListener(private val remoteConfig: FirebaseRemoteConfig)
            : OnCompleteListener<Boolean> {

            override fun onComplete(task: Task<Boolean>) {
                if (task.isSuccessful) {
                    SourceSettings.companion.setSource(readStorageProvider(remoteConfig))
                    Timber.d("FirebaseRemoteConfig value fetched = ${SourceSettings.companion.getSource()}")
                } else {
                    Timber.d("Fetch failed")
                }
            }
        }
    }

    /**
     * Utility to decrypt hex string
     */
    class Decryption {

        companion object {

            fun decryptHex(encrypted: String, keyValue: ByteArray, algorithm: String): String {

                // convert hex to bytes
                val encryptedBytes = hexToBytes(encrypted)

                // decrypt
                return String(doDecrypt(encryptedBytes, keyValue, algorithm))
            }

            private fun doDecrypt(encrypted: ByteArray, key: ByteArray, algorithm: String): ByteArray {

                // The same name serves as key algorithm and cipher transformation, so mode and
                // padding are the provider's defaults; a key length the algorithm rejects makes
                // init throw.
                val secretKey = SecretKeySpec(key, algorithm)
                val cipher = Cipher.getInstance(algorithm)
                cipher.init(Cipher.DECRYPT_MODE, secretKey)
                return cipher.doFinal(encrypted)
            }

            /**
             * Each pair of hex digits becomes one byte, wrapping above 127: "1fff" gives [31, -1].
             * An odd-length string loses its last digit, and a non-hex character throws
             * NumberFormatException.
             */
            fun hexToBytes(hexString: String) = ByteArray(hexString.length / 2) { hexString.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
        }
    }


    /**
     * Package name used as the decryption key
     */
    class PackageNameHolder {

        companion object {

            fun getPackageName() = "com.norrivio.galaxywallpapers"
        }
    }

    /**
     * Decryption of the stored secrets
     */
    class SecretStore {

        companion object {

            fun writeSecrets() {

                // Both values share one key and are overwritten in place, so they must still hold
                // hex text when this runs. If the primary value fails, neither changes; if only
                // the secondary fails, the primary stays decrypted.
                try {

                    // get encryption key (based on package name)
                    val packageName = PackageNameHolder.getPackageName().toByteArray()

                    val algorithm = getAlgorithm()

                    ConfigHolder.Companion.setPrimaryValue(Decryption.decryptHex(ConfigHolder.Companion.getPrimaryValue(), packageName, algorithm))
                    ConfigHolder.Companion.setSecondaryValue(Decryption.decryptHex(ConfigHolder.Companion.getSecondaryValue(), packageName, algorithm))

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }

            /**
             * Cipher algorithm name, each character stored shifted by two
             */
            fun getAlgorithm() = charArrayOf('C', 'G', 'U')
                    .map { (it - 2).toString()}
                    .joinToString("")
        }
    }
}
