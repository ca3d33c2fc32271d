package com.evlemex.view.evaluator;

import com.helger.css.ECSSVersion;
import com.helger.css.decl.CascadingStyleSheet;
import com.helger.css.reader.CSSReader;
import com.evlemex.view.MainController;
import com.evlemex.view.action.Action;
import com.evlemex.view.action.ActionResponse;
import com.evlemex.view.action.css.FormatCSSAction;
import com.evlemex.view.action.css.MinimizeCSSAction;
import com.evlemex.view.action.html.CleanUpAndFormatHtmlAction;
import com.evlemex.view.action.html.cleanup.CleanUpHtmlAction;
import com.evlemex.view.action.html.format.FormatHtmlAction;
import com.evlemex.view.action.html.transform.StripHtmlAction;
import com.evlemex.view.action.json.FormatAndCleanJsonAction;
import com.evlemex.view.action.json.FormatJsonAction;
import com.evlemex.view.action.json.JsonToXmlAction;
import com.evlemex.view.action.json.js.JsonToJavaScriptAction;
import com.evlemex.view.action.jwt.JwtDecodeAction;
import com.evlemex.view.action.numeric.NumberToBinaryAction;
import com.evlemex.view.action.numeric.NumberToDateAction;
import com.evlemex.view.action.numeric.NumberToHexAction;
import com.evlemex.view.action.numeric.NumberToOctalAction;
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
import com.evlemex.view.action.text.KeepNumbersOnlyAction;
import com.evlemex.view.action.text.LowerCaseAction;
import com.evlemex.view.action.text.SplitBySpaceAction;
import com.evlemex.view.action.text.UniqueAction;
import com.evlemex.view.action.text.UpperCaseAction;
import com.evlemex.view.action.text.VariablifyAction;
import com.evlemex.view.action.xml.CleanUpAndFormatXmlAction;
import com.evlemex.view.action.xml.XmlToJsonAction;
import com.evlemex.view.action.xml.cleanup.CleanUpXmlAction;
import com.evlemex.view.action.xml.format.FormatXmlAction;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.lang3.StringUtils;

public class Checker {

    public final static Pattern containsNumber = Pattern.compile(".*\\d.*", Pattern.CASE_INSENSITIVE + Pattern.MULTILINE + Pattern.DOTALL);
    public final static String lineSeparator = System.lineSeparator();
    private MainController mainController;

    public Checker(MainController mainController) {
        this.mainController = mainController;
    }

    public String checkHtml(String input, List<Action> actions) {
        String upperCase = input.toUpperCase();
        if (input.startsWith("<") && input.endsWith(">")
                && (upperCase.contains("<HTML") || upperCase.contains("DOCTYPE HTML"))) {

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
            return "XML";
        }
        return null;
    }

    public String checkSql(String input, List<Action> actions) {
        String s = input.toUpperCase();
        if ((s.contains("SELECT") && s.contains("FROM")) ||
                (s.contains("DELETE") && s.contains("FROM")) ||
                (s.contains("INSERT") && s.contains("INTO")
                        && (s.contains("VALUES") || (s.contains("SELECT") && s.contains("FROM"))))
                ||
                (s.contains("UPDATE") && s.contains("SET")) ||
                (s.contains("CREATE") && s.contains("TABLE"))) {
            actions.add(new FormatSqlAction());
            return "SQL";
        } else
            return null;
    }

    public String checkJson(String input, List<Action> actions) {
        if ((input.startsWith("{") && input.endsWith("}"))
                || (input.startsWith("[") && input.endsWith("]"))) {

            actions.add(new FormatJsonAction());
            actions.add(new FormatAndCleanJsonAction());
            actions.add(new JsonToXmlAction());
            actions.add(new JsonToJavaScriptAction());
            return "JSON";
        }
        return null;
    }

    public String checkCsv(String input, List<Action> actions) {
        CSVFormat format = CsvHelper.isCSV(input);
        if (format != null) {
            actions.add(new CsvPreviewAction());
            actions.add(new CsvToJsonAction());
            actions.add(new CsvToXMLAction());
        }

        if (!actions.isEmpty()) {
            return "CSV";
        }
        return null;
    }

    public String checkText(String input, List<Action> actions) {

        if (!input.isEmpty()) {
            boolean containsOneLine = StringUtils.countMatches(input, lineSeparator) == 0;

            if (mainController.getShowCrypto().isSelected()) {
                addHashFunctions(input, actions);
            } else {

                if (containsOneLine) {
                    actions.add(new ConstantifyAction());
                    actions.add(new VariablifyAction());
                }

                actions.add(new UpperCaseAction());
                actions.add(new LowerCaseAction());
                actions.add(new CapitalizeAction());

                if (StringUtils.countMatches(input, ". ") > 3
                        && Character.isLetter(input.charAt(0))) {
                    actions.add(new CapitalizeSentencesAction());
                }

                actions.add(new CamelCaseLowerAction());
                actions.add(new CamelCaseUpperAction());

                addBase64(input, actions);

                Matcher m = containsNumber.matcher(input);
                if (m.find()) {
                    actions.add(new KeepNumbersOnlyAction());
                }

                boolean contains10Spaces = StringUtils.countMatches(input, " ") > 10;
                if (contains10Spaces) {
                    if (StringUtils.countMatches(input, lineSeparator) > 3) {
                        actions.add(new SplitBySpaceAction());
                    }
                }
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

    public void addHashFunctions(String input, List<Action> actions) {
        MessageDigest md2 = DigestUtils.getMd2Digest();
        actions.add(new DigestAction("MD2", "MD2 cryptographic hash function", md2));
        MessageDigest md5 = DigestUtils.getMd5Digest();
        actions.add(new DigestAction("MD5", "MD5 cryptographic hash function", md5));
        MessageDigest sha1 = DigestUtils.getSha1Digest();
        actions.add(new DigestAction("SHA1", "SHA1 cryptographic hash function", sha1));
        MessageDigest sha256 = DigestUtils.getSha256Digest();
        actions.add(new DigestAction("SHA256", "SHA256 cryptographic hash function", sha256));
        MessageDigest sha384 = DigestUtils.getSha384Digest();
        actions.add(new DigestAction("SHA384", "SHA384 cryptographic hash function", sha384));
        MessageDigest sha512 = DigestUtils.getSha512Digest();
        actions.add(new DigestAction("SHA512", "SHA512 cryptographic hash function", sha512));
    }

    public String checkBasicText(String input, List<Action> actions) {
        if (!input.isEmpty()) {
            actions.add(new UpperCaseAction());
            actions.add(new LowerCaseAction());

            addBase64(input, actions);

            if (input.contains(lineSeparator)) {
                actions.add(new RemoveWhiteSpacesAction());
            }
            if (StringUtils.countMatches(input, " ") > 3) {
                actions.add(new UniqueAction());
            }
            if (input.contains(". ")
                    && Character.isLetter(input.charAt(0))) {
                actions.add(new CapitalizeSentencesAction());
            }

            return "TEXT";
        }
        return null;
    }

    private void addBase64(String input, List<Action> actions) {
        actions.add(new Base64EncodeAction());
        boolean isBase = input.matches("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");
        if (isBase) {
            actions.add(new Base64DecodeAction());
        }
    }

    public String checkNumeric(String input, List<Action> actions) {
        if (input.matches("[0-9]*")) {
            try {
                // only accepts values that fit in a long
                Long.parseLong(input);
                actions.add(new NumberToDateAction());
                actions.add(new NumberToBinaryAction());
                actions.add(new NumberToHexAction());
                actions.add(new NumberToOctalAction());

                addBase64(input, actions);

                addHashFunctions(input, actions);


                return "NUMERIC";
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }


    public String checkUrl(String input, List<Action> actions) {
        boolean containsOneLine = StringUtils.countMatches(input, lineSeparator) == 0;
        if (containsOneLine) {
            if (input.startsWith("http")
                    || input.startsWith("www")
                    || (input.contains("=") && input.contains("&"))) {
                if (input.contains("%")) {
                    actions.add(new DecodeAction());
                } else {
                    if ((input.contains("?") || input.contains("="))
                            && input.contains("&")) {
                        actions.add(new ParamsAction("&"));
                    }
                    actions.add(new EncodeAction());
                }
                return "URL";
            }
        }
        return null;
    }

    public String checkCss(String input, List<Action> actions) {
        try {
            // try the newest CSS version first, then fall back to older ones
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

            if (css == null) {
                return null;
            }

        } catch (Throwable t) {
            return null;
        }

        return "CSS";
    }

    public String checkJwt(String input, List<Action> actions) {
        boolean contains2Dots = StringUtils.countMatches(input, ".") == 2;
        if (contains2Dots) {
            String[] split = input.split("\\.");
            if (split.length < 2) {
                return null;
            }
            String head64 = split[0];
            Pattern base64pattern = Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

            byte[] header = Base64.decodeBase64(head64);
            String payload64 = split[1];
            byte[] payload = Base64.decodeBase64(payload64);

            boolean headerIs64 = base64pattern.matcher(head64).matches();
            boolean payloadIs64 = base64pattern.matcher(payload64).matches();
            if (header != null
                    && payload != null
                    && header.length >= 0
                    && payload.length >= 0
                    && headerIs64
                    && payloadIs64) {
                String h = new String(header);
                String p = new String(payload);
                ActionResponse<String> hResponse = new FormatJsonAction().execute(h);
                ActionResponse<String> pResponse = new FormatJsonAction().execute(p);
                if (hResponse.getData() != null
                        && pResponse.getData() != null) {
                    actions.add(new JwtDecodeAction());
                    return "JWT";
                }
            }
        }

        return null;
    }
}
