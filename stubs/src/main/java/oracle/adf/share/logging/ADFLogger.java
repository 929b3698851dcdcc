// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/** Logger whose messages may be keys of its resource bundle. */
public class ADFLogger extends Logger
{
  protected ADFLogger(String name, String bundleName)
  {
    super(name, bundleName);
  }

  /** Returns the logger registered under the name, creating and registering it when missing. */
  public static synchronized ADFLogger createADFLogger(String name, String bundleName)
  {
    LogManager manager = LogManager.getLogManager();
    Logger known = manager.getLogger(name);
    if (known instanceof ADFLogger)
    {
      return (ADFLogger) known;
    }
    ADFLogger logger = new ADFLogger(name, bundleName);
    manager.addLogger(logger);
    return logger;
  }

  public boolean isConfig()
  {
    return isLoggable(Level.CONFIG);
  }

  public boolean isFine()
  {
    return isLoggable(Level.FINE);
  }

  public boolean isFiner()
  {
    return isLoggable(Level.FINER);
  }

  public boolean isFinest()
  {
    return isLoggable(Level.FINEST);
  }

  public void fine(String msg, Object[] params)
  {
    log(Level.FINE, msg, params);
  }

  public void warning(String msg, Object param)
  {
    log(Level.WARNING, msg, param);
  }

  public void severe(Throwable t)
  {
    log(Level.SEVERE, String.valueOf(t), t);
  }

  public void severe(String msg, Object[] params)
  {
    log(Level.SEVERE, msg, params);
  }
}
