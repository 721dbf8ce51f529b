package brinolix;

/**
 * The video tab creates one of these and uses nothing of it yet.
 */
public class mediaSearch {
}
