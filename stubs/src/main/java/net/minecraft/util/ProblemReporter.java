// Stand-in for Minecraft's ProblemReporter.
package net.minecraft.util;

/// Where read and write problems go.
public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {
    };

    void report(String problem);
}
