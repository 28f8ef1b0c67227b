/*
 * Answers getSearchableInfo under Robolectric by parsing the XML named in the activity's
 * searchable meta-data, so search setup built on that info gets the declared settings. An unknown
 * activity and an activity without that meta-data both give null.
 */
package com.belteza.duaulmasnoon.host;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/**
 * The search service a device has and Robolectric lacks: an activity's searchable info is read
 * from the XML its "android.app.searchable" meta-data names, as the system does.
 */
@Implements(SearchManager.class)
public class ShadowSearchManager extends org.robolectric.shadows.ShadowSearchManager {

    @Implementation
    @Override
    protected SearchableInfo getSearchableInfo(ComponentName componentName) {
        Context context = RuntimeEnvironment.getApplication();
        try {
            // GET_META_DATA fills the activity's meta-data, which loadXmlMetaData reads.
            ActivityInfo activity = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            XmlResourceParser xml = activity.loadXmlMetaData(context.getPackageManager(), "android.app.searchable");
            // The activity declares no searchable XML.
            if (xml == null) {
                return null;
            }
            try {
                // Calls the platform's hidden static parser through reflection; the finally block
                // closes the parser even when parsing throws.
                return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                        ClassParameter.from(Context.class, context), ClassParameter.from(XmlPullParser.class, xml),
                        ClassParameter.from(ComponentName.class, componentName));
            } finally {
                xml.close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
