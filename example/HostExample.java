/* Example: does the host runtime's part and no more. The app starts from the manifest, the plug-in is
 * created from its registration, and each line "<feature> <action> <JSON arguments>" of the calls file
 * (-Dcalls) is sent to it as the page's bridge does. */
import android.app.Application;
import android.content.Intent;
import android.util.Xml;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.xmlpull.v1.XmlPullParser;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());

        // Features are keyed by the registration's name attribute; a second registration with the
        // same name replaces the first in the map.
        Map<String, StandardFeature> features = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        // The registration is read from the app's assets; passing null as the encoding lets the
        // pull parser work out the encoding itself.
        parser.setInput(app.getAssets().open("data/dcloud_properties.xml"), null);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Only start tags named feature count. Their value attribute must name a class with a
            // public no-argument constructor, or the reflection throws and the run stops.
            if (parser.getEventType() == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                StandardFeature feature = (StandardFeature) Class.forName(parser.getAttributeValue(null, "value"))
                        .getDeclaredConstructor().newInstance();
                // The context is set before any call is sent, as the host does, because actions
                // read it from this field.
                feature.mApplicationContext = app;
                features.put(parser.getAttributeValue(null, "name"), feature);
            }
        }

        // The page only prints each callback, so callbacks appear under the call line that caused
        // them.
        IWebview page = (id, status, message, keep) ->
                System.out.println("  callback " + id + " status " + status + " keep " + keep + ": " + message);
        ShadowApplication shadow = shadowOf(app);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The split keeps at most three parts, so spaces inside the JSON survive. For example,
            // "MyPlus copyText [\"a b\"]" gives MyPlus, copyText and [\"a b\"]. Blank lines give
            // fewer than two parts and are skipped.
            String[] call = line.trim().split(" ", 3);
            if (call.length < 2) {
                continue;
            }
            System.out.println(line);
            StandardFeature feature = features.get(call[0]);
            // The action is found by name with the (IWebview, JSONArray) signature, and a line
            // without arguments sends an empty array.
            Object result = feature.getClass().getMethod(call[1], IWebview.class, JSONArray.class)
                    .invoke(feature, page, new JSONArray(call.length > 2 ? call[2] : "[]"));
            System.out.println("  returned " + result);
            // Every activity the call started is drained here, so the next call's list starts
            // empty.
            for (Intent i; (i = shadow.getNextStartedActivity()) != null; ) {
                System.out.println("  started " + i.getComponent() + " " + i.getAction() + " " + i.getType()
                        + " " + i.getData() + " " + i.getExtras());
            }
        }
    }
}
