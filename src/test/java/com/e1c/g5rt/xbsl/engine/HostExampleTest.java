/*
 * Checks the example host end to end: it builds the example image, loads it into one process with
 * a default environment, and calls its three functions by name, comparing their results.
 */
package com.e1c.g5rt.xbsl.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.e1c.g5rt.xbsl.engine.runtime.CompiledModule;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample;
import example.HostExample.HostProcess;
import java.math.BigDecimal;
import org.junit.jupiter.api.Test;

/** The start: a host builds an image, loads it into an environment and a process, and calls its methods. */
class HostExampleTest {

    private final HostProcess process = new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null));

    @Test
    void exampleModuleGivesItsResults() {
        CompiledModule module = process.load(HostExample.exampleModule());
        // assertEquals relies on BigDecimal.equals, which also compares scale, so the sum must
        // come back as 5.5 with one decimal place, not 5.50.
        assertEquals(new BigDecimal("5.5"), HostExample.invoke(module, "Add", process, BigDecimal.valueOf(2), new BigDecimal("3.5")));
        assertEquals("Hello, world", HostExample.invoke(module, "Greet", process, "world"));
        assertEquals("ENGINE", HostExample.invoke(module, "Shout", process, "engine"));
    }
}
