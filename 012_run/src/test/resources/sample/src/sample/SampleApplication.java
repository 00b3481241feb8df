/*
 * Prints each argument, then two system properties and one environment variable, one per line, so
 * the launch test can match exactly what the run configuration passed.
 */
package sample;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/** Prints what it was started with. */
@SpringBootApplication
public class SampleApplication {
  public static void main(String[] args) {
    for (String arg : args) System.out.println("arg: " + arg);
    System.out.println("spring.output.ansi.enabled: " + System.getProperty("spring.output.ansi.enabled"));
    System.out.println("sample.vm: " + System.getProperty("sample.vm"));
    System.out.println("SAMPLE_ENV: " + System.getenv("SAMPLE_ENV"));
  }
}
