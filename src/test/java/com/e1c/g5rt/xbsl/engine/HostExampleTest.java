package com.e1c.g5rt.xbsl.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException;
import com.e1c.g5rt.xbsl.engine.runtime.CompiledModule;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample;
import example.HostExample.HostProcess;
import example.ImageBuilder;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The start: a host builds an image, loads it into an environment and a process, and calls its methods. */
class HostExampleTest {

    private final HostProcess process = new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null));

    @Test
    void exampleModuleGivesItsResults() {
        CompiledModule module = process.load(HostExample.exampleModule());
        assertEquals(new BigDecimal("5.5"), HostExample.invoke(module, "Add", process, BigDecimal.valueOf(2), new BigDecimal("3.5")));
        assertEquals("Hello, world", HostExample.invoke(module, "Greet", process, "world"));
        assertEquals("ENGINE", HostExample.invoke(module, "Shout", process, "engine"));
    }

    @Test
    void returnOfWrongTypeEndsInTypeCheckException() {
        ImageBuilder b = new ImageBuilder("Typed");
        int start = b.op(HostExample.LOAD_LITERAL, b.constant("text"));
        b.op(HostExample.SET_RETURN);
        b.op(HostExample.RETURN);
        b.method("Number", true, start, new String[0], new Object[0], 0, List.of(NumberG5Type.INSTANCE), Collections.emptyList());
        CompiledModule module = process.load(b);
        assertThrows(TypeCheckException.class, () -> HostExample.invoke(module, "Number", process));
    }
}
