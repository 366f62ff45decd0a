/*
 * Builds debug text for runtime values and caps it at about maxLength characters. Values come in
 * through append or appendItems and are rendered through appendOnce. appendOnce uses the identity
 * set visited, which holds the objects whose rendering is still in progress, to catch a value that
 * contains itself. Non-string values go to BslOperations.buildDebugString, which receives this
 * builder so the called code writes into the same buffer. Every piece of text passes through
 * appendText, which enforces the cap.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.G5TypesFormatter;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.vals.IG5Closeable;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IRuntimeEnvironment;
import com.google.common.collect.Sets;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BoundedDebugStringBuilder implements IDebugStringBuilder {

    private static final Logger log = LoggerFactory.getLogger(BoundedDebugStringBuilder.class);

    private static final char ELLIPSIS = '\u2026';

    private final IBslProcess process;
    private final LangAlias alias;
    private final int maxLength;
    private final StringBuilder buffer = new StringBuilder();
    /**
     * Identity-based rather than equals-based, so two distinct but equal values are both rendered.
     * It holds only the objects currently being rendered, which is what lets appendOnce recognise
     * a self-containing value.
     */
    private final Set<Object> visited = Sets.newIdentityHashSet();

    public BoundedDebugStringBuilder(IBslProcess process, LangAlias alias, int maxLength) {
        this.process = process;
        this.alias = alias;
        this.maxLength = maxLength;
    }

    @Override
    public LangAlias getAlias() {
        return alias;
    }

    @Override
    public void append(Object object) {
        appendOnce(object, this::renderObject);
    }

    @Override
    public <T> void appendItems(Iterable<T> items, String start, String end, String separator, IItemRenderer<T> renderer) {
        boolean first = true;
        appendText(start);
        for (T item : items) {
            // Stops the listing once the budget is spent, so long collections are not walked to
            // the end. The closing text is still passed to appendText, which drops it if the
            // buffer is already past maxLength.
            if (isFull()) {
                break;
            }

            if (!first) {
                // A space is added after the separator, so the default "," joins items as "a, b".
                appendText(separator + " ");
            }

            appendOnce(item, renderer);
            first = false;
        }
        appendText(end);
    }

    @Override
    public <T> void appendItems(Iterable<T> items, String start, String end) {
        appendItems(items, start, end, ",", this::renderObject);
    }

    @Override
    public void append(String string) {
        appendText(string);
    }

    private void renderObject(Object value, IDebugStringBuilder builder) {
        appendValue(value);
    }

    @Override
    public String toString() {
        visited.clear();
        return buffer.toString();
    }

    private <T> void appendOnce(T object, IItemRenderer<T> renderer) {
        // add returns false when the same instance is already being rendered further up. In that
        // case the value prints as its type name plus the loop marker instead of recursing without
        // end.
        if (!visited.add(object)) {
            appendText(formatTypeName(object) + loopMarkerSuffix());
        } else {
            renderer.render(object, this);
            // The entry is removed once rendering finishes, so only ancestors count as a loop. An
            // object that appears twice side by side, such as in a list that holds it twice, is
            // rendered fully both times.
            visited.remove(object);
        }
    }

    private String loopMarkerSuffix() {
        return " " + IMessageList.Messages.loop_marker();
    }

    private void appendValue(Object value) {
        if (value instanceof String) {
            appendText((String) value);
        } else if (value instanceof IG5EnumItem) {
            appendText(((IG5EnumItem) value).getName().inLang(alias));
        } else {
            if (value instanceof IG5Closeable && ((IG5Closeable) value).isClosed()) {
                appendText(IMessageList.Messages.closed_state_in_debugger() + " ");
            }

            try {
                BslOperations.buildDebugString(value, this, process);
            } catch (Exception e) {
                if (log.isWarnEnabled()) {
                    log.warn("ToString threw an exception. Can't evaluate debug string presentation.", e);
                }

                // A RuntimeException becomes a BslException, either used as is or wrapped by the
                // process environment, and its message is written in place of the value. A checked
                // exception leaves bslError null, so the type-signature message below is written
                // instead.
                BslException bslError = e instanceof RuntimeException
                        ? (e instanceof BslException
                                ? (BslException) e : process.getEnvironment().wrapException((RuntimeException)e, process))
                        : null;
                if (bslError != null) {
                    String message = bslError.getMessage();
                    appendText(message);
                } else {
                    IG5Type type = BslOperations.getObjectType(process, value);
                    String typeSignature = type.getSignature(alias);
                    appendText(IMessageList.Messages.exception_when_computing_string_presentation_of__0(typeSignature));
                }
            }
        }
    }

    private void appendText(CharSequence text) {
        if (buffer.length() > maxLength) {
            return;
        }

        // Example: maxLength is 10, the buffer holds 8 characters and the text is "abcd".
        // remaining is 2, so "ab" and the ellipsis are added and the length becomes 11. Every
        // later call then returns early at the check above.
        int remainingLength = maxLength - buffer.length();
        if (remainingLength >= text.length()) {
            buffer.append(text);
        } else {
            // When the buffer already holds exactly maxLength characters, remaining is 0 and only
            // the ellipsis is added.
            buffer.append(text, 0, remainingLength);
            buffer.append(ELLIPSIS);
        }
    }

    private String formatTypeName(Object value) {
        IRuntimeEnvironment environment = process.getEnvironment();
        return G5TypesFormatter.formatUnambiguous(
                BslOperations.getObjectType(process, value), alias,
                INamespaceContext.allImportedVisibleSamePriority(),
                environment);
    }

    private boolean isFull() {
        return buffer.length() >= maxLength;
    }
}
