/*
 * Writes a parsed stylesheet in a readable layout, formatting style rules itself. writeCSS emits
 * import rules, then namespace rules, then every top-level rule in order. Style rules are laid out
 * by hand, with declaration values built by getAsCSSString; all other rules use the library's own
 * output plus a newline. The given Writer is closed when writeCSS finishes, even on failure, so
 * callers must read a buffered result only after the call.
 */
package com.evlemex.view.action.css;

import com.helger.commons.ValueEnforcer;
import com.helger.commons.collection.ext.ICommonsList;
import com.helger.commons.io.stream.StreamHelper;
import com.helger.css.ECSSVersion;
import com.helger.css.ICSSWriterSettings;
import com.helger.css.decl.CSSDeclaration;
import com.helger.css.decl.CSSExpression;
import com.helger.css.decl.CSSImportRule;
import com.helger.css.decl.CSSNamespaceRule;
import com.helger.css.decl.CSSSelector;
import com.helger.css.decl.CSSStyleRule;
import com.helger.css.decl.CascadingStyleSheet;
import com.helger.css.decl.ECSSExpressionOperator;
import com.helger.css.decl.ICSSExpressionMember;
import com.helger.css.decl.ICSSTopLevelRule;
import com.helger.css.writer.CSSWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.WillClose;

public class MyCSSWriter extends CSSWriter {
	public MyCSSWriter(@Nonnull final ECSSVersion eVersion) {
		super(eVersion);
	}

	@Override
	public void writeCSS(@Nonnull final CascadingStyleSheet aCSS,
			@Nonnull @WillClose final Writer aWriter) throws IOException {
		ValueEnforcer.notNull(aCSS, "CSS");
		ValueEnforcer.notNull(aWriter, "Writer");

		try {
			final String sNewLineString = getSettings().getNewLineString();

			// Emit all import rules, if any
			final ICommonsList<CSSImportRule> aImportRules = aCSS
					.getAllImportRules();
			if (aImportRules.isNotEmpty()) {
				for (final CSSImportRule aImportRule : aImportRules) {
					// No separator is added between import or namespace rules here, so any line
					// breaks come only from the library's own output.
					aWriter.write(aImportRule.getAsCSSString(getSettings(), 0));
				}
			}

			// Emit all namespace rules, if any
			final ICommonsList<CSSNamespaceRule> aNamespaceRules = aCSS
					.getAllNamespaceRules();
			if (aNamespaceRules.isNotEmpty()) {
				for (final CSSNamespaceRule aNamespaceRule : aNamespaceRules) {
					aWriter.write(aNamespaceRule.getAsCSSString(getSettings(),
							0));
				}
			}

			// Loop over all rules
			for (final ICSSTopLevelRule aRule : aCSS.getAllRules()) {

				if (aRule instanceof CSSStyleRule) {
					CSSStyleRule rule = (CSSStyleRule) aRule;
					ICommonsList<CSSSelector> selectors = rule.getAllSelectors();
					Iterator<CSSSelector> iterator = selectors.iterator();
					while (iterator.hasNext()) {
						CSSSelector cssSelector = iterator.next();
						String asCSSString = cssSelector.getAsCSSString(
								getSettings(), 0);
						aWriter.append(asCSSString);
						// Selectors are joined with ", " and the last one is followed by a single
						// space, so selectors a and b produce "a, b {".
						aWriter.append(iterator.hasNext() ? ", " : " ");
					}
					aWriter.append("{");
					aWriter.write(sNewLineString);

					ICommonsList<CSSDeclaration> declarations = rule
							.getAllDeclarations();
					for (CSSDeclaration cssDeclaration : declarations) {
						String property = cssDeclaration.getProperty();
						// Each declaration is indented by getIndent(2) from the writer settings
						// and ends with ";" and a newline, e.g. "color: red;".
						aWriter.append(getSettings().getIndent(2));
						aWriter.append(property);
						aWriter.append(": ");
						CSSExpression expression = cssDeclaration
								.getExpression();
						ICommonsList<ICSSExpressionMember> allMembers = expression
								.getAllMembers();
						String asCSSString = getAsCSSString(allMembers,
								getSettings(), 0);
						aWriter.append(asCSSString);
						if (cssDeclaration.isImportant()) {
							aWriter.append(" !important");
						}
						aWriter.append(";");
						aWriter.write(sNewLineString);
					}
					aWriter.append("}");
					aWriter.write(sNewLineString);
					// The second newline leaves a blank line between consecutive style rules.
					aWriter.write(sNewLineString);
				} else {
					aWriter.write(aRule.getAsCSSString(getSettings(), 0));
					aWriter.write(sNewLineString);
				}

			}
		} finally {
			StreamHelper.close(aWriter);
		}

	}

	/**
	 * Joins expression members with single spaces, but puts no space before or after an operator
	 * member.
	 */
	public String getAsCSSString(ICommonsList<ICSSExpressionMember> allMembers,
			@Nonnull final ICSSWriterSettings aSettings,
			@Nonnegative final int nIndentLevel) {
		final StringBuilder aSB = new StringBuilder();

		boolean bPrevWasOperator = false;
		for (final ICSSExpressionMember aMember : allMembers) {
			final boolean bIsOp = aMember instanceof ECSSExpressionOperator;

			// Add the space
			if (!bIsOp && !bPrevWasOperator && aSB.length() > 0)
				aSB.append(' ');
			// Add the member
			aSB.append(aMember.getAsCSSString(aSettings, nIndentLevel));

			bPrevWasOperator = bIsOp;
		}
		return aSB.toString();
	}
}
