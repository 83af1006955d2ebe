package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * What a share sends: a text made of the content, the url and the link, each when present. It
 * goes to an app's share screen when that app is installed, otherwise to the system share sheet.
 */
public class ShareManager {

    public String link;
    public String content;
    public String url;

    /**
     * images are not sent: the share is text only.
     */
    public void setContent(String link, String content, String url, List<String> images) {
        this.link = link;
        this.content = content;
        this.url = url;
    }

    /**
     * The parts that are set, one per line.
     */
    public String getShareText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{content, url, link}) {
            if (!StringUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    /**
     * Sends the text with ACTION_SEND to packageName when it takes it, else through the system
     * share sheet; a null packageName always uses the sheet.
     */
    public void share(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        if (packageName != null) {
            intent.setPackage(packageName);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
            }
        }
        if (intent.getPackage() == null) {
            intent = Intent.createChooser(intent, null);
        }
        new IntentNavigator(context).startIntentSafely(context, intent);
    }
}
