<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>Accesso</title></head>
<body>
<p>${sessionScope.pwd_num_try_superate ? 'Troppi tentativi: accesso bloccato.' : 'Utente non autenticato.'}</p>
<p>Per entrare aprire <code>prodotti.do?op=accedi&amp;utente=NOME</code>, con NOME tra:</p>
<ul>
	<li><a href="prodotti.do?op=accedi&amp;utente=admin">admin</a>: tutti i permessi;</li>
	<li><a href="prodotti.do?op=accedi&amp;utente=ospite">ospite</a>: solo ricerca;</li>
	<li><a href="prodotti.do?op=accedi&amp;utente=scaduto">scaduto</a>: password scaduta;</li>
	<li><a href="prodotti.do?op=accedi&amp;utente=bloccato">bloccato</a>: troppi tentativi.</li>
</ul>
</body>
</html>
