/*
 * Reads a statement script from an app asset, parses it as XML with a SAX parser into statements
 * keyed by id, and passes them to runStatements, returning the count it reports. Subclasses still
 * supply query, update and insert, which runStatements calls.
 */
package com.cyvotia.app482341.script;

import android.content.Context;

import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.errors.WrappedException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class AssetScriptExecutor extends ScriptExecutor {

    private String assetPath;

    public AssetScriptExecutor(String assetPath) {
        super();
        this.assetPath = assetPath;
    }

    /**
     * Any failure to open or parse the asset is rethrown as WrappedException before a single
     * statement runs, and the stream is closed in finally before the statements are executed.
     */
    public final int loadFromAssets(Context context) throws WrappedException {
        InputStream is = null;
        ParsedStatements parsed;

        try {
            is = context.getAssets().open(assetPath);

            StatementHandler handler = new StatementHandler();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            xmlReader.setContentHandler(handler);
            xmlReader.parse(new InputSource(is));

            parsed = new ParsedStatements();
            parsed.setStatements(handler.getStatements());
        }
        catch(Exception e) {
            throw new WrappedException(e);
        }
        finally {
            if(is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    // A failed close is only logged, so a parse that succeeded still goes on to
                    // run its statements.
                    ErrorLogger.log(e);
                }
            }
        }

        return runStatements(parsed.getStatements());
    }
}
