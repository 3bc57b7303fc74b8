package com.bralatro.mcc.api.remotesettings

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Reads the settings the ingest server answers with:
 *
 *     <settings>
 *       <setting key="MccApi/AutoAlertsEnabled">true</setting>
 *       <setting key="MccApi/RequestCellInfoBlocklistModels"><item>model a</item><item>model b</item></setting>
 *     </settings>
 *
 * A setting of list type (MccServiceRemoteSettings.settingsOfListType) gives its items as one
 * comma separated value. Keys are returned as written.
 */
class SettingsXmlParser {

    fun parse(xml: String): Map<String, Setting> {
        val settings = LinkedHashMap<String, Setting>()
        val listKeys = MccServiceRemoteSettings.settingsOfListType.map { it.lowercase() }
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(xml))
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG || parser.name != "setting") continue
            val key = parser.getAttributeValue(null, "key") ?: continue
            val value = if (key.lowercase() in listKeys) {
                val items = ArrayList<String>()
                while (parser.next() != XmlPullParser.END_TAG || parser.name != "setting") {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "item") items.add(parser.nextText())
                }
                items.joinToString(",")
            } else {
                parser.nextText()
            }
            settings[key] = Setting(key, value)
        }
        return settings
    }
}
