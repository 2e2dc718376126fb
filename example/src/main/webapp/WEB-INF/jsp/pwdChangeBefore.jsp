<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>Password scaduta</title></head>
<body>
<p>La password di ${sessionScope.UTENTE.nomeVisualizzato} e' scaduta: va cambiata prima di proseguire.</p>
</body>
</html>
