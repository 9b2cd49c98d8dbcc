/*
 * Groups CA certificates by subject name so that a certificate's issuer can be found by its issuer
 * name and then confirmed by a signature check. The constructor fills the map in insertion order.
 * findIssuer looks up candidates by name and returns the first whose key verifies. Equality and
 * hashing depend only on the map.
 */
package tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class TrustAnchorIndex(vararg caCerts: X509Certificate) : TrustRootIndex {
    // CA certificates grouped by their subject principal.
    val certsByIssuer: MutableMap<X500Principal, MutableSet<X509Certificate>> = linkedMapOf()

    init {
        for (element in caCerts) {
            val principal = element.subjectX500Principal
            var set: MutableSet<X509Certificate>? = certsByIssuer[principal]
            // The first certificate seen for a subject creates that subject's set. A set ignores
            // any certificate equal to one already added.
            if (set == null) {
                set = linkedSetOf()
                certsByIssuer[principal] = set
            }
            set.add(element)
        }
    }

    // Returns the first CA named as issuer whose public key verifies the certificate's signature.
    override fun findIssuer(certificate: X509Certificate): X509Certificate? {
        val principal = certificate.issuerX500Principal
        val certKeys = certsByIssuer[principal]
        if (certKeys != null) {
            for (it in certKeys) {
                // verify throws when the key does not match. The exception is swallowed so the
                // next candidate with the same name can be tried.
                try {
                    certificate.verify(it.publicKey)
                    return it
                } catch (ignored: Exception) {
                }
            }
            // At least one CA had a matching name, but none verified the signature.
            return null
        }
        // No CA had a subject matching the certificate's issuer name.
        return null
    }

    override fun equals(other: Any?): Boolean {
        return other === this || other is TrustAnchorIndex && other.certsByIssuer == certsByIssuer
    }

    override fun hashCode(): Int {
        return certsByIssuer.hashCode()
    }
}
