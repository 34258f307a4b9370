package garderia.effect.effect.Retrofit.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One app of the apps server's list: its name, image URL and package name.
 */
public class Result {
    @SerializedName("name")
    public String appName;
    @SerializedName("image")
    public String appsImage;
    @SerializedName("package")
    public String pakageName;

    public String getAppName() {
        return appName;
    }

    public String getAppsImage() {
        return appsImage;
    }

    public String getPakageName() {
        return pakageName;
    }
}
