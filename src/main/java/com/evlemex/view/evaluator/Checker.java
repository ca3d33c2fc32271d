/*
 * Classifies a text input with cheap heuristics. For each recognised kind it appends matching
 * transformation actions to a list the caller supplies and returns a content-type label, or null
 * when the input does not fit. The check methods are independent and can be called in any order.
 * Most add actions only on the path that returns a label, so a shared list holds just the winning
 * check's actions. The text checks read the crypto toggle from the controller, and the numeric and
 * text checks share the Base64 and hash helpers.
 */
package com.evlemex.view.evaluator;

import com.helger.css.ECSSVersion;
import com.helger.css.decl.CascadingStyleSheet;
import com.helger.css.reader.CSSReader;
import com.evlemex.view.MainController;
import com.evlemex.view.action.Action;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.cron.NextFireTimesAction;
import com.evlemex.view.action.css.FormatCSSAction;
import com.evlemex.view.action.css.MinimizeCSSAction;
import com.evlemex.view.action.html.CleanUpAndFormatHtmlAction;
import com.evlemex.view.action.html.cleanup.CleanUpHtmlAction;
import com.evlemex.view.action.html.format.FormatHtmlAction;
import com.evlemex.view.action.html.transform.StripHtmlAction;
import com.evlemex.view.action.json.EscapeJsonAction;
import com.evlemex.view.action.json.FixAndFormatJsonAction;
import com.evlemex.view.action.json.FormatAndCleanJsonAction;
import com.evlemex.view.action.json.FormatJsonAction;
import com.evlemex.view.action.json.JsonToXmlAction;
import com.evlemex.view.action.json.JsonToYamlAction;
import com.evlemex.view.action.json.js.JsonToJavaScriptAction;
import com.evlemex.view.action.jwt.JwtDecodeAction;
import com.evlemex.view.action.markdown.MarkdownAction;
import com.evlemex.view.action.numeric.MillisecondsToTimeAction;
import com.evlemex.view.action.numeric.NumberToBinaryAction;
import com.evlemex.view.action.numeric.NumberToDateAction;
import com.evlemex.view.action.numeric.NumberToHexAction;
import com.evlemex.view.action.numeric.NumberToOctalAction;
import com.evlemex.view.action.properties.PropertiesToYamlAction;
import com.evlemex.view.action.replace.RemoveWhiteSpacesAction;
import com.evlemex.view.action.sql.FormatSqlAction;
import com.evlemex.view.action.tabular.ParamsAction;
import com.evlemex.view.action.tabular.csv.CsvHelper;
import com.evlemex.view.action.tabular.csv.CsvPreviewAction;
import com.evlemex.view.action.tabular.csv.CsvToJsonAction;
import com.evlemex.view.action.tabular.csv.CsvToXMLAction;
import com.evlemex.view.action.text.Base64DecodeAction;
import com.evlemex.view.action.text.Base64EncodeAction;
import com.evlemex.view.action.text.CamelCaseLowerAction;
import com.evlemex.view.action.text.CamelCaseUpperAction;
import com.evlemex.view.action.text.CapitalizeAction;
import com.evlemex.view.action.text.CapitalizeSentencesAction;
import com.evlemex.view.action.text.ConstantifyAction;
import com.evlemex.view.action.text.DecodeAction;
import com.evlemex.view.action.text.DigestAction;
import com.evlemex.view.action.text.EncodeAction;
import com.evlemex.view.action.text.InitialsAction;
import com.evlemex.view.action.text.KeepNumbersOnlyAction;
import com.evlemex.view.action.text.LowerCaseAction;
import com.evlemex.view.action.text.SplitBySpaceAction;
import com.evlemex.view.action.text.SwapCaseAction;
import com.evlemex.view.action.text.TimeToMillisecondsAction;
import com.evlemex.view.action.text.UniqueAction;
import com.evlemex.view.action.text.UpperCaseAction;
import com.evlemex.view.action.text.VariablifyAction;
import com.evlemex.view.action.xml.CleanUpAndFormatXmlAction;
import com.evlemex.view.action.xml.XmlToJsonAction;
import com.evlemex.view.action.xml.XmlToYamlAction;
import com.evlemex.view.action.xml.cleanup.CleanUpXmlAction;
import com.evlemex.view.action.xml.format.FormatXmlAction;
import com.evlemex.view.action.yaml.FormatYamlAction;
import com.evlemex.view.action.yaml.YamlToJsonAction;
import com.evlemex.view.action.yaml.YamlToXmlAction;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.lang3.StringUtils;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;
import org.quartz.CronExpression;

/**
 * Besides the controller reference it keeps no state, so one instance can serve repeated
 * evaluations; each check mutates the List argument in place.
 */
public class Checker {

    /**
     * Matches when the input holds at least one decimal digit anywhere; DOTALL lets the dots span
     * line breaks, and the case flag has no effect on digits.
     */
    public static final Pattern containsNumber = Pattern.compile(".*\\d.*", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
    /**
     * This is the platform separator, so the line counts below depend on the OS: where the
     * separator is two characters, text joined by a bare newline counts as a single line.
     */
    public static final String lineSeparator = System.lineSeparator();
    /**
     * Read only by checkText, to see whether the crypto option is selected.
     */
    private MainController mainController;

    public Checker(MainController mainController) {
        this.mainController = mainController;
    }

    /**
     * Could be html or xml
     *
     * @param input
     * @param actions
     */
    public String checkHtml(String input, List<Action> actions) {
        // Upper-casing once lets the tag tests ignore case, so "<html" and "<!doctype html" both
        // match.
        String upperCase = input.toUpperCase();
        // The input must begin with '<' and end with '>'. With an html tag or doctype it is HTML;
        // any other such markup, e.g. "<a>b</a>", falls to the XML branch.
        if (input.startsWith("<") && input.endsWith(">") && (upperCase.contains("<HTML") || upperCase.contains("DOCTYPE HTML"))) {
            actions.add(new FormatHtmlAction());

            actions.add(new CleanUpHtmlAction());
            actions.add(new CleanUpAndFormatHtmlAction());
            actions.add(new StripHtmlAction());

            return "HTML";
        } else if (input.startsWith("<") && input.endsWith(">")) {
            actions.add(new FormatXmlAction());

            actions.add(new CleanUpXmlAction());
            actions.add(new CleanUpAndFormatXmlAction());
            actions.add(new XmlToJsonAction());
            actions.add(new XmlToYamlAction());
            return "XML";
        }
        return null;
    }

    /**
     * Check if the input could be a SQL query, it function could return a wrong answer
     *
     * @param input
     * @param actions
     */
    public String checkSql(String input, List<Action> actions) {
        // Keywords are matched as substrings anywhere in the upper-cased text, not as whole words,
        // so "update settings" passes the UPDATE and SET test because SETTINGS contains SET.
        final String s = input.toUpperCase();
        if ((s.contains("SELECT") && s.contains("FROM"))
                || (s.contains("DELETE") && s.contains("FROM"))
                || (s.contains("INSERT") && s.contains("INTO") && (s.contains("VALUES") || (s.contains("SELECT") && s.contains("FROM"))))
                || (s.contains("UPDATE") && s.contains("SET"))
                || (s.contains("CREATE") && s.contains("TABLE"))) {
            actions.add(new FormatSqlAction());
            return "SQL";
        }
        return null;
    }

    /**
     * Could be Json
     *
     * @param input
     * @param actions
     */
    public String checkJson(String input, List<Action> actions) {
        // Only the outer brackets are checked, without parsing, so "{not json}" is labelled JSON
        // too.
        if ((input.startsWith("{") && input.endsWith("}")) || (input.startsWith("[") && input.endsWith("]"))) {
            actions.add(new FormatJsonAction());
            actions.add(new FormatAndCleanJsonAction());
            actions.add(new FixAndFormatJsonAction());

            actions.add(new JsonToYamlAction());
            actions.add(new JsonToXmlAction());
            actions.add(new JsonToJavaScriptAction());
            actions.add(new EscapeJsonAction());
            return "JSON";
        }
        return null;
    }

    /**
     * Could be csv
     *
     * @param input
     * @param actions
     */
    public String checkCsv(String input, List<Action> actions) {
        // A non-null format means CsvHelper accepted the input as CSV; the detected format itself
        // is not kept.
        final CSVFormat format = CsvHelper.isCSV(input);
        if (format != null) {
            actions.add(new CsvPreviewAction());
            actions.add(new CsvToJsonAction());
            actions.add(new CsvToXMLAction());
        }

        // The label follows the whole list, not just this call, so a list that already held
        // actions yields "CSV" even when no CSV actions were added. Pass an empty list to test the
        // input alone.
        return actions.isEmpty() ? null : "CSV";
    }

    /**
     * Check basic text plus some hash functions
     *
     * @param input
     * @param actions
     */
    public String checkText(String input, List<Action> actions) {
        // Empty input gets no label and no actions.
        if (!input.isEmpty()) {
            // True when the platform separator never occurs; the time test below looks for a bare
            // "\n" instead.
            final boolean containsOneLine = StringUtils.countMatches(input, lineSeparator) == 0;

            // With the crypto option on, only the six digest actions are offered and every plain
            // text action is skipped, yet the label is still TEXT.
            if (mainController.getShowCrypto().isSelected()) {
                addHashFunctions(input, actions);
            } else {
                // Time parsing is tried only on input without a newline, and the action is offered
                // only if a trial run on this input returns no error.
                if (!input.contains("\n")) {
                    final ActionResponse<String> execute = new TimeToMillisecondsAction().execute(input);
                    if (execute.getError() == null) {
                        actions.add(new TimeToMillisecondsAction());
                    }
                }

                //isOnLine
                if (containsOneLine) {
                    // Offered only for single-line input, judged by the platform separator.
                    actions.add(new ConstantifyAction());
                    actions.add(new VariablifyAction());
                }

                actions.add(new UpperCaseAction());
                actions.add(new LowerCaseAction());
                actions.add(new CapitalizeAction());

                // Needs more than three ". " sequences and a letter first. "One. Two. Three. Four.
                // Five" has four and qualifies, while text starting with a digit or a quote does
                // not.
                if (StringUtils.countMatches(input, ". ") > 3 && Character.isLetter(input.charAt(0))) {
                    actions.add(new CapitalizeSentencesAction());
                }
                actions.add(new CamelCaseLowerAction());
                actions.add(new CamelCaseUpperAction());
                actions.add(new SwapCaseAction());
                actions.add(new InitialsAction());

                // Encoding is always offered; decoding is offered only when the whole input looks
                // like Base64.
                addBase64(input, actions);
                // find() is enough here because the pattern itself spans the whole text.
                final Matcher m = containsNumber.matcher(input);
                if (m.find()) {
                    actions.add(new KeepNumbersOnlyAction());
                }

                // More than ten means at least eleven spaces; the flag is reused by the two tests
                // below.
                final boolean contains10Spaces = StringUtils.countMatches(input, " ") > 10;
                // Splitting by space needs both many spaces and at least four platform separators,
                // so five or more lines.
                if (contains10Spaces && StringUtils.countMatches(input, lineSeparator) > 3) {
                    actions.add(new SplitBySpaceAction());
                }

                // Needs at least four separators, whatever the space count.
                if (StringUtils.countMatches(input, lineSeparator) > 3) {
                    actions.add(new RemoveWhiteSpacesAction());
                }

                if (contains10Spaces) {
                    actions.add(new UniqueAction());
                }
            }
            return "TEXT";
        }
        return null;
    }


    /**
     * Add MD2, MD5, SHA1, SHA256, SHA384,SHA512
     *
     * @param input
     * @param actions
     */
    public void addHashFunctions(String input, List<Action> actions) {
        // The input argument is not read here; each action gets its own MessageDigest from
        // DigestUtils together with a label and a description.
        final MessageDigest md2 = DigestUtils.getMd2Digest();
        actions.add(new DigestAction("MD2", "MD2 cryptographic hash function", md2));

        final MessageDigest md5 = DigestUtils.getMd5Digest();
        actions.add(new DigestAction("MD5", "MD5 cryptographic hash function", md5));

        final MessageDigest sha1 = DigestUtils.getSha1Digest();
        actions.add(new DigestAction("SHA1", "SHA1 cryptographic hash function", sha1));

        final MessageDigest sha256 = DigestUtils.getSha256Digest();
        actions.add(new DigestAction("SHA256", "SHA256 cryptographic hash function", sha256));

        final MessageDigest sha384 = DigestUtils.getSha384Digest();
        actions.add(new DigestAction("SHA384", "SHA384 cryptographic hash function", sha384));

        final MessageDigest sha512 = DigestUtils.getSha512Digest();
        actions.add(new DigestAction("SHA512", "SHA512 cryptographic hash function", sha512));
    }

    /**
     * Check basic text functions
     *
     * @param input
     * @param actions
     */
    public String checkBasicText(String input, List<Action> actions) {
        // A reduced set of text actions, used when another content type already matched; empty
        // input again yields null.
        if (!input.isEmpty()) {
            if (!input.contains("\n")) {
                final ActionResponse<String> execute = new TimeToMillisecondsAction().execute(input);
                if (execute.getError() == null) {
                    actions.add(new TimeToMillisecondsAction());
                }
            }

            actions.add(new UpperCaseAction());
            actions.add(new LowerCaseAction());

            addBase64(input, actions);

            // Unlike checkText, a single platform separator is enough here.
            if (input.contains(lineSeparator)) {
                actions.add(new RemoveWhiteSpacesAction());
            }
            // Thresholds are looser than in checkText: four spaces suffice for the unique action,
            // and a single ". " with a leading letter enables sentence capitalisation.
            if (StringUtils.countMatches(input, " ") > 3) {
                actions.add(new UniqueAction());
            }
            if (input.contains(". ") && Character.isLetter(input.charAt(0))) {
                actions.add(new CapitalizeSentencesAction());
            }

            return "TEXT";
        }
        return null;
    }

    /**
     * Add Base64Encode and Decode actions
     *
     * @param input
     * @param actions
     */
    private void addBase64(String input, List<Action> actions) {
        actions.add(new Base64EncodeAction());
        // Accepts only whole four-character groups of the standard alphabet with optional trailing
        // padding. "abcd" and "ab==" match, while "abc", whitespace, or URL-safe '-' and '_' do
        // not.
        final boolean isBase = input.matches("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");
        if (isBase) {
            actions.add(new Base64DecodeAction());
        }
    }

    /**
     * Could be: timestamp,date
     *
     * @param input
     * @param actions
     */
    public String checkNumeric(String input, List<Action> actions) {
        // Only ASCII digits pass: no sign, decimal point or spaces.
        if (input.matches("[0-9]*")) {
            try {
                // Parsing acts as a range check. A value above Long.MAX_VALUE, e.g.
                // "9223372036854775808", throws, and the input gets no NUMERIC label.
                Long.parseLong(input);
                actions.add(new NumberToDateAction());
                actions.add(new MillisecondsToTimeAction());
                actions.add(new NumberToBinaryAction());
                actions.add(new NumberToHexAction());
                actions.add(new NumberToOctalAction());
                // Numbers also get Base64 encoding, plus decoding when the digits form whole
                // four-character groups, e.g. "1234". They get every hash action whether or not
                // the crypto option is on.
                addBase64(input, actions);
                addHashFunctions(input, actions);

                return "NUMERIC";
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Could be a HTTP url or a query string
     *
     * @param input
     * @param actions
     */
    public String checkUrl(String input, List<Action> actions) {
        // Restricted to single-line input by the platform separator.
        final boolean containsOneLine = StringUtils.countMatches(input, lineSeparator) == 0;
        if (containsOneLine && (input.startsWith("http://") || input.startsWith("https://") || input.startsWith("www.") || (input.contains("=") && input.contains("&")))) {
            // A '%' is taken as already encoded, so only decoding is offered; otherwise the
            // parameter view and encoding are offered.
            if (input.contains("%")) {
                actions.add(new DecodeAction());
            } else {
                if ((input.contains("?") || input.contains("=")) && input.contains("&")) {
                    actions.add(new ParamsAction("&"));
                }
                actions.add(new EncodeAction());
            }
            return "URL";
        }
        return null;
    }

    /**
     * Validate CSS in different levels
     *
     * @param input
     * @param actions
     */
    public String checkCss(String input, List<Action> actions) {
        try {
            // Tries CSS 3.0 first, then 2.1, then 1.0. The first level whose reader returns a
            // stylesheet sets the version used by the format and minimise actions.
            CascadingStyleSheet css = CSSReader.readFromString(input, ECSSVersion.CSS30);
            if (css != null) {
                actions.add(new FormatCSSAction(ECSSVersion.CSS30));
                actions.add(new MinimizeCSSAction(ECSSVersion.CSS30));
            } else {
                css = CSSReader.readFromString(input, ECSSVersion.CSS21);
                if (css != null) {
                    actions.add(new FormatCSSAction(ECSSVersion.CSS21));
                    actions.add(new MinimizeCSSAction(ECSSVersion.CSS21));
                } else {
                    css = CSSReader.readFromString(input, ECSSVersion.CSS10);
                    if (css != null) {
                        actions.add(new FormatCSSAction(ECSSVersion.CSS10));
                        actions.add(new MinimizeCSSAction(ECSSVersion.CSS10));
                    }
                }
            }
            // css is still null only when no level parsed.
            if (css == null) {
                return null;
            }
            return "CSS";
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Might be a valid Json Web Token
     *
     * @param input
     * @param actions
     */
    public String checkJwt(String input, List<Action> actions) {
        // Requires exactly two dots, e.g. "a.b.c"; only the first two parts are examined, and the
        // third is never read.
        final boolean contains2Dots = StringUtils.countMatches(input, ".") == 2;
        if (contains2Dots) {
            // split takes a regex, hence the escaped dot.
            final String[] split = input.split("\\.");
            // trailing empty parts are dropped by split, e.g. "text.."
            if (split.length < 2) {
                return null;
            }
            final String h64 = split[0];
            // Unlike addBase64, this pattern allows the URL-safe '-' and '_' and makes padding
            // optional.
            final Pattern base64pattern = Pattern.compile("^(?:[A-Za-z0-9+/_-]{4})*(?:[A-Za-z0-9+/_-]{2}(?:==)?|[A-Za-z0-9+/_-]{3}=?)?$");

            // Commons-codec decodes both the standard and URL-safe alphabets; the pattern tests
            // below are what reject other characters.
            final byte[] header = Base64.decodeBase64(h64);
            String p64 = split[1];
            final byte[] payload = Base64.decodeBase64(p64);

            final boolean headerIs64 = base64pattern.matcher(h64).matches();
            final boolean payloadIs64 = base64pattern.matcher(p64).matches();

            // Both parts must match the pattern, then both decoded strings go through a JSON
            // formatting trial.
            if (header != null && payload != null && header.length >= 0 && payload.length >= 0 && headerIs64 && payloadIs64) {
                String h = new String(header);
                String p = new String(payload);
                ActionResponse<String> hResponse = new FormatJsonAction().execute(h);
                ActionResponse<String> pResponse = new FormatJsonAction().execute(p);

                // Both FormatJsonAction runs must return data for the input to count as a token.
                if (hResponse.getData() != null && pResponse.getData() != null) {
                    actions.add(new JwtDecodeAction());
                    return "JWT";
                }
            }
        }
        return null;
    }

    /**
     * Could be a Yaml
     */
    public String checkYaml(String input, List<Action> actions) {
        // Only a leading document marker counts; YAML without "---" is not detected here.
        if (input.startsWith("---")) {
            actions.add(new FormatYamlAction());
            actions.add(new YamlToJsonAction());
            actions.add(new YamlToXmlAction());
            return "YAML";
        }
        return null;
    }

    /**
     * Could be a Cron
     */
    public String checkCron(String input, List<Action> actions) {
        // Delegates entirely to the Quartz parser, which expects seconds as the first field, e.g.
        // "0 0 12 * * ?".
        if (CronExpression.isValidExpression(input)) {
            actions.add(new NextFireTimesAction());
            return "CRON";
        }
        return null;
    }

    /**
     * Labels input as Markdown when CommonMark parses and renders it without an exception, it
     * holds more than two platform separators, and at least two lines start with '#', '*' or
     * '==='.
     */
    public String checkMarkdown(String input, List<Action> actions) {
        boolean isMarkdown = false;
        try {
            Parser parser = Parser.builder().build();
            Node document = parser.parse(input);
            HtmlRenderer renderer = HtmlRenderer.builder().build();
            renderer.render(document);
            isMarkdown = true;
        } catch (Exception ignored) {
        }

        boolean containsMoreLines = StringUtils.countMatches(input, lineSeparator) > 2;
        boolean containsRowThatStartsWithHashOrStar = containsRowThatStartsWithHashOrStar(input);
        if (isMarkdown && containsMoreLines && containsRowThatStartsWithHashOrStar) {
            actions.add(new MarkdownAction());
            return "MARKDOWN";
        }
        return null;
    }

    /**
     * Treats input as properties when a trial conversion to YAML throws nothing, there is at least
     * one platform separator and there are at least two '=' signs, e.g. "a=1" and "b=2" on
     * separate lines.
     */
    public String checkProperties(String input, List<Action> actions) {
        boolean isProperty = false;
        try {
            // The trial result is discarded; only a thrown exception rejects the input.
            new PropertiesToYamlAction().execute(input);
            isProperty = true;
        } catch (Exception ignored) {
        }

        boolean containsMoreLines = StringUtils.countMatches(input, lineSeparator) > 0;
        boolean containsEquals = StringUtils.countMatches(input, "=") > 1;
        if (isProperty && containsMoreLines && containsEquals) {
            actions.add(new PropertiesToYamlAction());
            return "PROPERTIES";
        }
        return null;
    }

    /**
     * Counts trimmed lines that start with '#', '*' or '===' and needs at least two. Trimming also
     * strips a trailing '\r' left by splitting on "\n", and running in parallel does not change
     * the count.
     */
    private boolean containsRowThatStartsWithHashOrStar(String input) {
        long count = Stream.of(input.split("\n")).parallel()
                .map(String::trim)
                .filter(it -> (it.startsWith("#") || it.startsWith("*") || it.startsWith("===")))
                .count();
        return count > 1;
    }
}
