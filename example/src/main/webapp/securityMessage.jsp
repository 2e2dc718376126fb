<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>Richiesta non valida</title></head>
<body>
<p>La richiesta contiene codice HTML o script e non e' stata eseguita.</p>
</body>
</html>
