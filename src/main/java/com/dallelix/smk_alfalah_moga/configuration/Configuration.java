/*
 * Central place for app-wide settings: the API base and version path, the school id, the
 * preferences file name and page URLs, all held in static fields that the activities read
 * directly. Several URLs and SLIDER are not final because the splash screen replaces PPDB_URL,
 * TRYOUT_URL and SLIDER with values from the server. Code that reads them before that response is
 * handled sees the built-in values.
 */
package com.dallelix.smk_alfalah_moga.configuration;

import org.json.JSONArray;
import org.json.JSONException;

public class Configuration {

    /**
     * Read from the JVM system property "portal.url" when it is set, otherwise the default is
     * used. Request URLs are built as API_URL + VERSION + endpoint, e.g. API_URL + "v1/" +
     * "splashscreen?school_id=" + id.
     */
    public static final String API_URL = System.getProperty("portal.url", "https://school-portal.example/api/");
    public static final String VERSION = "v1/";
    /**
     * Sent with the splash and NIPD login requests and compared as a string with the school id in
     * login responses. It is also parsed with Integer.parseInt to pick the logo, so it must stay a
     * plain decimal number.
     */
    public static final String SCHOOL_ID = "3";
    public static final String MODE = "production";

  public static final String SERVER_URL = "https://school-portal.example/";
    /**
     * Name of the private SharedPreferences file that both the splash and login screens open, so
     * keys written by one are visible to the other.
     */
    public static final String MyPREFERENCES = "DALLELIX_AL_FALAH_MOGA";
    /**
     * Null until the static block below parses the embedded literal. If that parse fails, it stays
     * null until a successful splash response assigns the server's slider array.
     */
    public static JSONArray SLIDER;
    public static String ERAPORT = "https://school-portal.example/e-raport/";
    public static String LEMBAR_TUGAS = "https://school-portal.example/lembar-tugas/";
    public static String MEDIA_PEMBELAJARAN = "https://school-portal.example/media-pembelajaran/";
    public static String PROFILSEKOLAH = "https://school-portal.example/profil-sekolah/";
    public static String PPDB_URL = "https://school-portal.example/ppdb/formulir/sample-school";
    public static String TRYOUT_URL = "https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform";
    public static String UJIAN_NILAI = "https://school-portal.example/ujian-nilai/";
    public static String JADWAL_PELAJARAN = "https://school-portal.example/jadwal-pelajaran/";
    public static String EKSTRAKURIKULER = "https://school-portal.example/ekstrakurikuler/";
    public static String PRESTASI = "https://school-portal.example/prestasi/";


    public Boolean isTrue = false;

    static {

        String images = "[\\r\\n  {\\r\\n    \\\"id\\\":2,\\r\\n    \\\"name\\\":\\\"App\\\",\\r\\n    \\\"created_at\\\":\\\"2020-04-23 21:06:49\\\",\\r\\n    \\\"updated_at\\\":\\\"2020-04-23 21:06:49\\\",\\r\\n    \\\"images\\\":[\\r\\n      {\\r\\n        \\\"id\\\":1014,\\r\\n        \\\"disk_name\\\":\\\"5ea1a0b915bc1268016961.jpg\\\",\\r\\n        \\\"file_name\\\":\\\"Slider-03.jpg\\\",\\r\\n        \\\"file_size\\\":167788,\\r\\n        \\\"content_type\\\":\\\"image\\/jpeg\\\",\\r\\n        \\\"title\\\":null,\\r\\n        \\\"description\\\":null,\\r\\n        \\\"field\\\":\\\"images\\\",\\r\\n        \\\"sort_order\\\":1,\\r\\n        \\\"created_at\\\":\\\"2020-04-23 21:05:45\\\",\\r\\n        \\\"updated_at\\\":\\\"2020-05-29 11:24:30\\\",\\r\\n        \\\"path\\\":\\\"https:\\/\\/school-portal.example\\/storage\\/app\\/uploads\\/public\\/5ea\\/1a0\\/b91\\/5ea1a0b915bc1268016961.jpg\\\",\\r\\n        \\\"extension\\\":\\\"jpg\\\"\\r\\n      }\\r\\n    ]\\r\\n  }\\r\\n]";


            // A JSONException is only printed, so class loading still completes and the other
            // fields stay usable.
            try {
                SLIDER = new JSONArray(images);
            } catch (JSONException e) {
                e.printStackTrace();
            }

    }
}
