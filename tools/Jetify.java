import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * java -cp JETIFIER_CLASSPATH Jetify.java IN_DIR OUT_DIR
 * Copies every IN_DIR/*.aar to OUT_DIR, rewriting android.support.* references to androidx.*
 * (classes, layouts, manifest) on the way; AndroidX-only AARs are copied unchanged.
 */
public class Jetify {
    @SuppressWarnings("deprecation")
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            files.add(new FileMapping(aar, new File(args[1], aar.getName())));
        }
        // config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing,
        // allowAmbiguousPackages, stripSignatures, dataBindingVersion
        Processor.Companion
                .createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(files, true, false);
    }
}
