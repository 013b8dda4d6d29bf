/*
 * Supplies a process-wide OpenTracing tracer backed by a Jaeger client, building and registering
 * it on first use. get checks the OpenTracing global registry and, only when nothing is
 * registered, builds a Jaeger configuration. That configuration samples every trace and reports to
 * an agent host, and the service name and host come from environment variables with fallbacks.
 * After that point every call just returns the registered tracer, so the registry is the only
 * shared state.
 */
package com.vmware.vim.vmomi.core.tracing;

import io.jaegertracing.Configuration;
import io.jaegertracing.Configuration.ReporterConfiguration;
import io.jaegertracing.Configuration.SamplerConfiguration;
import io.jaegertracing.Configuration.SenderConfiguration;
import io.opentracing.Tracer;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Global tracer
 */
public class GlobalTracer {
   /** static log */
   private static Log _logger = LogFactory.getLog(GlobalTracer.class);

   /**
    * Get the tracer
    * @return Tracer
    */
   public static Tracer get() {
      // Returns early once any tracer is registered, including one registered elsewhere in the
      // process, so the Jaeger setup below runs only while the registry is empty.
      if (!io.opentracing.util.GlobalTracer.isRegistered()) {
         String serviceName = getServiceName();
         String host = getJaegerHost();
         Configuration config = new Configuration(serviceName);

         // A "const" sampler with parameter 1 samples every trace; fromEnv reads any other Jaeger
         // settings from the environment first.
         SamplerConfiguration samplerConfig = SamplerConfiguration.fromEnv()
                     .withType("const")
                     .withParam(1);
         ReporterConfiguration reporterConfig = ReporterConfiguration.fromEnv()
                     .withSender(SenderConfiguration.fromEnv().withAgentHost(host));
         config.withSampler(samplerConfig)
                 .withReporter(reporterConfig);

         // registerIfAbsent keeps an existing registration, so if another thread registers between
         // the check and this call, its tracer wins and this one is dropped.
         io.opentracing.util.GlobalTracer.registerIfAbsent(config.getTracer());
         if (_logger.isInfoEnabled()) {
            _logger.info(String.format(
                  "Jaeger client initialized - serviceName: '%1$s', host: '%2$s'",
                  serviceName,
                  host));
         }
      }

      // Returns whatever tracer is registered, which may not be the one built above.
      return io.opentracing.util.GlobalTracer.get();
   }

   /**
    * Get the service name for jaeger
    * @return String service name
    */
   private static String getServiceName() {
      String serviceName = System.getenv("JAEGER_SERVICE_NAME");

      // Falls back to the JVM's own launch arguments when the environment variable is absent.
      if (serviceName == null) {
         RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
         List<String> listOfArguments = runtimeMxBean.getInputArguments();
         for (String arg : listOfArguments) {
            // The loop does not stop at a match, so if several -Xloggc arguments are present, the
            // last one with enough path parts decides the name.
            if (arg.startsWith("-Xloggc:")) {
               String[] folders = arg.split("/");
               if (folders.length > 2) {
                  // Uses the name of the directory holding the GC log. For
                  // "-Xloggc:/var/log/app/gc.log", splitting on "/" gives five parts, and index 3
                  // gives "app".
                  serviceName = folders[folders.length - 2];
               }
            }
         }
      }

      // The service name is never null; "unknown" is used when neither source yields one.
      return (serviceName == null) ? "unknown" : serviceName;
   }

   /**
    * Get the host address of the jaeger agent
    * @return String host address
    */
   private static String getJaegerHost() {
      String host = System.getenv("JAEGER_AGENT_HOST");
      // The agent host defaults to "localhost" when JAEGER_AGENT_HOST is unset.
      return (host == null) ? "localhost" : host;
   }
}
