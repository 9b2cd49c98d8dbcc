/*
 * Builds one shared encoder when the class loads, registering the same ConfigEncoder instance for
 * both this class and EncoderConfigImpl in the registry passed to it.
 */
package app.util2;

public abstract class EncoderConfig {

    public static final encoding.DataEncoder encoder;

    static {
        encoders.EncoderRegistry encoderConfigurator = new encoders.EncoderRegistry();
        encoderConfigurator.registerEncoder(EncoderConfig.class, ConfigEncoder.INSTANCE);
        encoderConfigurator.registerEncoder(EncoderConfigImpl.class, ConfigEncoder.INSTANCE);
        encoder = new encoding.DataEncoder(4, encoderConfigurator);
    }
}
