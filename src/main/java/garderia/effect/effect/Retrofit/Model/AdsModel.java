package garderia.effect.effect.Retrofit.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The apps server's answer to database_app.php?request=&lt;package&gt;: the apps under "result".
 */
public class AdsModel {
    @SerializedName("result")
    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
