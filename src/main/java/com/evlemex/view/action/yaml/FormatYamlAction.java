/*
 * Reformats YAML by parsing it into plain maps, lists and scalars and dumping that tree back with
 * fixed layout options. Any failure while parsing or writing becomes an error response rather than
 * a thrown exception.
 */
package com.evlemex.view.action.yaml;

import com.evlemex.view.action.AbstractAction;
import com.evlemex.view.action.ActionResponse;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class FormatYamlAction extends AbstractAction<String> {

    @Override
    public ActionResponse<String> execute(final String text) {
        try {
            final DumperOptions options = new DumperOptions();
            options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            options.setDefaultScalarStyle(DumperOptions.ScalarStyle.PLAIN);
            options.setPrettyFlow(true);
            options.setWidth(120);
            options.setExplicitStart(true);
            options.setIndent(2);
            options.setIndicatorIndent(0);
            // One options object feeds both the representer and the dumper so their styles agree;
            // SafeConstructor loads only standard YAML types, not arbitrary Java classes.
            final Yaml parser = new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
            final Object load = parser.load(text);
            // Only data survives the round trip: comments in the input are not kept in the loaded
            // tree.
            final String yaml = parser.dump(load);
            return new ActionResponse<>(yaml);
        } catch (final Exception e) {
            final ActionResponse<String> error = new ActionResponse<>();
            error.setError("Not able to parse that YAML: \n" + e.getMessage());
            return error;
        }
    }

    @Override
    public String getName() {
        return "Format";
    }

    @Override
    public String getDescription() {
        return "Not-formatted YAML → Formatted YAML";
    }

}
