package org.bukkit.plugin;

/**
 * Stand-in for Bukkit's RegisteredServiceProvider: the provider registered for a service.
 */
public class RegisteredServiceProvider<T> {

    private final T provider;

    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    /**
     * @return the object that does the service's work
     */
    public T getProvider() {
        return provider;
    }
}
